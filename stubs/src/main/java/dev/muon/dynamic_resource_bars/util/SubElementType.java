package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's bar layers. */
public enum SubElementType {
    BACKGROUND,
    BAR_MAIN,
    FOREGROUND,
    TEXT
}
