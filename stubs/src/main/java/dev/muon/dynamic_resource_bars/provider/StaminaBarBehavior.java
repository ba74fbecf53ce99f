package dev.muon.dynamic_resource_bars.provider;

/** Stand-in for the resource-bars mod's stamina source setting; only the attribute source is stood in. */
public enum StaminaBarBehavior {
    STAMINA_ATTRIBUTES
}
