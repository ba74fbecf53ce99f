package dev.muon.dynamic_resource_bars.compat;

import net.minecraft.class_1657;

/** Stand-in for the resource-bars mod's stamina attributes source: on its own it gives no stamina. */
public class StaminaAttributesProvider {
    public float getCurrentStamina(class_1657 player) {
        return 0f;
    }

    public float getMaxStamina(class_1657 player) {
        return 0f;
    }

    public String getBarTexture(class_1657 player, float currentStamina) {
        return "stamina_bar";
    }
}
