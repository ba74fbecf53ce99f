package dev.muon.dynamic_resource_bars.render;

import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.util.HUDPositioning;
import dev.muon.dynamic_resource_bars.util.TextBehavior;

import net.minecraft.class_332;

/**
 * Stand-in for the resource-bars mod's armor bar, reduced to its text: the player's armor value
 * (none here) at the armor placement, in the configured colour. Its fade: hidden text is fully
 * transparent, shown text takes the configured opacity as it is.
 */
public final class ArmorBarRenderer {
    private ArmorBarRenderer() {
    }

    public static void render(class_332 context) {
        HUDPositioning.BarPlacement placement = HUDPositioning.BarPlacement.ARMOR;
        context.drawText("0", placement.anchorX() + 37, placement.anchorY() + 1, 1f, getTextColor());
    }

    public static int getTextColor() {
        ClientConfig config = ModConfigManager.getClient();
        int alpha = config.showArmorText == TextBehavior.NEVER ? 0 : Math.max(0, Math.min(255, config.armorTextOpacity));
        return (alpha << 24) | (config.armorTextColor & 0xFFFFFF);
    }
}
