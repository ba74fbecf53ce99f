/*
 * Makes the armor bar text color fixed whenever the client config sets armor text to ALWAYS. In
 * that mode, the configured color and a clamped opacity replace the renderer's own result. In
 * every other mode, the renderer's method runs untouched.
 */
package dev.almenia.mixin;

import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.util.TextBehavior;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.muon.dynamic_resource_bars.render.ArmorBarRenderer", remap = false)
public abstract class ArmorBarTextAlwaysMixin {
    @Inject(method = "getTextColor()I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void drbsa$keepArmorTextVisible(CallbackInfoReturnable<Integer> cir) {
        ClientConfig config = ModConfigManager.getClient();
        if (config.showArmorText == TextBehavior.ALWAYS) {
            // Keeps only the RGB bits, so any alpha stored in the color setting is dropped;
            // 0x80112233 becomes 0x112233.
            int color = config.armorTextColor & 0x00FFFFFF;
            // Keep a minimal alpha so the text never fades out completely
            int opacity = Math.max(10, Math.min(255, config.armorTextOpacity));
            // Setting a return value at HEAD cancels the original method. With opacity 10 and
            // color 0x112233, the result is 0x0A112233.
            cir.setReturnValue((opacity << 24) | color);
        }
    }
}
