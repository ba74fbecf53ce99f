package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's fill direction setting. */
public enum FillDirection {
    HORIZONTAL,
    VERTICAL
}
