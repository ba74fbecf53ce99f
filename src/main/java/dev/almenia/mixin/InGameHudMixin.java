/*
 * Adds two hooks to class_329. At the end of one method, it draws a separate stamina bar. It skips
 * another method entirely whenever StaminaCompatHooks asks for the held item tooltip to be
 * disabled.
 */
package dev.almenia.mixin;

import dev.almenia.StaminaCompatHooks;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.class_329", remap = false)
public abstract class InGameHudMixin {
    @Inject(
            method = "method_1760(Lnet/minecraft/class_332;)V",
            at = @At("TAIL"),
            remap = false
    )
    private void drbsa$renderSeparateStamina(class_332 context, CallbackInfo ci) {
        // At TAIL, the separate bar is drawn after the rest of that method's drawing.
        StaminaCompatHooks.renderSeparateStamina(context);
    }

    @Inject(
            method = "method_1749(Lnet/minecraft/class_332;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void drbsa$hideHeldItemTooltip(class_332 context, CallbackInfo ci) {
        if (StaminaCompatHooks.shouldDisableHeldItemTooltip()) {
            // Cancelling at HEAD skips the whole method body for this call.
            ci.cancel();
        }
    }
}
