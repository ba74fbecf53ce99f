/*
 * Lets a separate stamina editor from StaminaCompatHooks draw after the editor screen and take
 * mouse clicks, drags, releases and key presses first. Each input hook runs at HEAD. When the hook
 * returns true, the event counts as handled: true is returned and the screen's own handling is
 * skipped. When it returns false, the screen proceeds as normal. The no-argument hook tells
 * StaminaCompatHooks before the screen's own code runs.
 */
package dev.almenia.mixin;

import dev.almenia.StaminaCompatHooks;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.muon.dynamic_resource_bars.config.gui.HudEditorScreen", remap = false)
public abstract class HudEditorScreenMixin {
    @Inject(
            method = "method_25394(Lnet/minecraft/class_332;IIF)V",
            at = @At("TAIL"),
            remap = false
    )
    private void drbsa$renderStaminaEditor(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Runs at TAIL, so the stamina editor is drawn after everything the screen drew in that
        // call.
        StaminaCompatHooks.editorRender(context, mouseX, mouseY, delta);
    }

    @Inject(
            method = "method_25402(DDI)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void drbsa$staminaMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Only the click hook also receives this screen instance. A true result returns true
        // without running the screen's own click code.
        if (StaminaCompatHooks.editorMouseClicked(this, mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "method_25403(DDIDD)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void drbsa$staminaMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY,
                                           CallbackInfoReturnable<Boolean> cir) {
        // The drag deltas are not forwarded; the hook sees only the position and button.
        if (StaminaCompatHooks.editorMouseDragged(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "method_25406(DDI)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void drbsa$staminaMouseReleased(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (StaminaCompatHooks.editorMouseReleased(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "method_25404(III)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void drbsa$staminaKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // A true result stops the screen from seeing this key at all.
        if (StaminaCompatHooks.editorKeyPressed(keyCode, scanCode, modifiers)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "method_25419()V",
            at = @At("HEAD"),
            remap = false
    )
    private void drbsa$staminaEditorClosed(CallbackInfo ci) {
        // Not cancellable, so editorClosed runs before the screen's own code, never instead of it.
        StaminaCompatHooks.editorClosed();
    }
}
