package com.github.theredbrain.staminaattributes.registry;

import com.github.theredbrain.staminaattributes.entity.StaminaUsingEntity;

import net.minecraft.class_310;
import net.minecraft.class_329;

/**
 * Stand-in for stamina attributes' client events. Its first lambda is the mod's own stamina HUD, a
 * bar above the hotbar's middle, 50 px at full stamina.
 */
public final class ClientEventsRegistry {
    private ClientEventsRegistry() {
    }

    public static void initializeClientEvents() {
        class_329.register((context, tickDelta) -> {
            StaminaUsingEntity player = class_310.method_1551().field_1724;
            float max = player.staminaattributes$getMaxStamina();
            int width = max > 0 ? Math.round(50 * player.staminaattributes$getStamina() / max) : 0;
            context.drawTexture("staminaattributes_hud", 135, 170, width, 5);
        });
    }
}
