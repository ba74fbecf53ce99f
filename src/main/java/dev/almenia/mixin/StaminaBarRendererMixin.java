/*
 * Lets the separate stamina bar choose its drain direction apart from where it is anchored. It
 * redirects the getSide call inside StaminaBarRenderer.render. While the separate bar renders, the
 * right-to-left setting picks the side returned. At all other times, the placement's real side is
 * returned.
 */
package dev.almenia.mixin;

import dev.almenia.StaminaCompatHooks;
import dev.muon.dynamic_resource_bars.util.HUDPositioning;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "dev.muon.dynamic_resource_bars.render.StaminaBarRenderer", remap = false)
public abstract class StaminaBarRendererMixin {
    /**
     * With no ordinal given, every getSide call on a BarPlacement inside render goes through this
     * method.
     */
    @Redirect(
            method = "render(Lnet/minecraft/class_332;Lnet/minecraft/class_1657;F)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/muon/dynamic_resource_bars/util/HUDPositioning$BarPlacement;getSide()Ldev/muon/dynamic_resource_bars/util/HUDPositioning$AnchorSide;"
            ),
            remap = false
    )
    private static HUDPositioning.AnchorSide drbsa$independentStaminaDrainOrigin(HUDPositioning.BarPlacement placement) {
        // The separate bar picks its drain direction from the addon setting instead of the placement side
        if (StaminaCompatHooks.isRenderingSeparateStamina()) {
            // Right-to-left drain maps to LEFT and otherwise to RIGHT. Render then uses that side
            // in place of the placement's real one.
            return StaminaCompatHooks.shouldDrainRightToLeft()
                    ? HUDPositioning.AnchorSide.LEFT
                    : HUDPositioning.AnchorSide.RIGHT;
        }
        // Outside separate rendering, the call returns exactly what the placement reports.
        return placement.getSide();
    }
}
