package com.github.theredbrain.staminaattributes.entity;

/** Stand-in for stamina attributes' entity interface: an entity's current and max stamina. */
public interface StaminaUsingEntity {
    float staminaattributes$getStamina();

    float staminaattributes$getMaxStamina();
}
