package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's text alignment setting. */
public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT
}
