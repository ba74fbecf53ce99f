/*
 * Calls finishNativeResizeScreen at the TAIL of the resize screen's no-argument method, so the
 * screen's own code has already run by then.
 */
package dev.almenia.mixin;

import dev.almenia.StaminaCompatHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "dev.muon.dynamic_resource_bars.config.gui.ResizeElementScreen", remap = false)
public abstract class ResizeElementScreenMixin {
    @Inject(method = "method_25419()V", at = @At("TAIL"), remap = false)
    private void drbsa$finishIndependentStaminaResize(CallbackInfo ci) {
        StaminaCompatHooks.finishNativeResizeScreen();
    }
}
