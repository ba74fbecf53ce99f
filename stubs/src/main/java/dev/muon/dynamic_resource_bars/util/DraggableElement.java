package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's editable HUD elements, in the editor's Tab order. */
public enum DraggableElement {
    HEALTH_BAR,
    STAMINA_BAR,
    AIR_BAR
}
