package net.minecraft;

import com.github.theredbrain.staminaattributes.entity.StaminaUsingEntity;

/**
 * Stand-in for the game's ClientPlayerEntity (Minecraft 1.20.1, intermediary name). With stamina
 * attributes installed every player uses stamina; here the host sets the current and max values.
 */
public class class_746 extends class_1657 implements StaminaUsingEntity {
    public float stamina;
    public float maxStamina;

    @Override
    public float staminaattributes$getStamina() {
        return stamina;
    }

    @Override
    public float staminaattributes$getMaxStamina() {
        return maxStamina;
    }
}
