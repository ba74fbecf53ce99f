/*
 * Stops a lambda in another mod's client event registry from running by cancelling it at its
 * start, so its body never executes.
 */
package dev.almenia.mixin;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Setting remap to false keeps the target class name exactly as written, with no translation
 * through mappings.
 */
@Mixin(targets = "com.github.theredbrain.staminaattributes.registry.ClientEventsRegistry", remap = false)
public abstract class StaminaAttributesHudMixin {

    /**
     * The method string must match the target lambda's name and descriptor exactly, or the
     * injection finds no target.
     */
    @Inject(
            method = "lambda$initializeClientEvents$0(Lnet/minecraft/class_332;F)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void drbsa$hideNativeStaminaHud(class_332 context, float delta, CallbackInfo ci) {
        // Cancelling at HEAD returns before any target code runs, which requires cancellable to be
        // true.
        ci.cancel();
    }
}
