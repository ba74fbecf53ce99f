/*
 * Replaces the provider's current and maximum stamina with values read from players that implement
 * StaminaUsingEntity. It also swaps the bar texture name while the separate stamina bar is
 * rendering. Each hook sets a return value at HEAD, which skips the provider's own body. When a
 * hook's condition fails, the provider's original code runs.
 */
package dev.almenia.mixin;

import com.github.theredbrain.staminaattributes.entity.StaminaUsingEntity;

import dev.almenia.StaminaCompatHooks;
import dev.muon.dynamic_resource_bars.compat.StaminaAttributesProvider;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StaminaAttributesProvider.class, remap = false)
public abstract class StaminaAttributesProviderMixin {
    @Inject(method = "getCurrentStamina", at = @At("HEAD"), cancellable = true, remap = false)
    private void drbsa$getCurrentStamina(class_1657 player, CallbackInfoReturnable<Float> cir) {
        // Players that don't implement StaminaUsingEntity fall through to the provider's own
        // lookup.
        if (player instanceof StaminaUsingEntity staminaUser) {
            cir.setReturnValue(staminaUser.staminaattributes$getStamina());
        }
    }

    @Inject(method = "getMaxStamina", at = @At("HEAD"), cancellable = true, remap = false)
    private void drbsa$getMaxStamina(class_1657 player, CallbackInfoReturnable<Float> cir) {
        if (player instanceof StaminaUsingEntity staminaUser) {
            cir.setReturnValue(staminaUser.staminaattributes$getMaxStamina());
        }
    }

    @Inject(method = "getBarTexture", at = @At("HEAD"), cancellable = true, remap = false)
    private void drbsa$getSeparateBarTexture(class_1657 player, float currentStamina, CallbackInfoReturnable<String> cir) {
        // Only while the separate bar is rendering, so the main bar keeps its own texture choice.
        // The stamina argument is ignored here.
        if (StaminaCompatHooks.isRenderingSeparateStamina()) {
            cir.setReturnValue("stamina_bar_cyan");
        }
    }
}
