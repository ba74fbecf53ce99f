package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's text display setting. */
public enum TextBehavior {
    ALWAYS,
    WHEN_NOT_FULL,
    NEVER
}
