package net.minecraft;

import dev.muon.dynamic_resource_bars.render.ArmorBarRenderer;
import dev.muon.dynamic_resource_bars.render.StaminaBarRenderer;
import dev.muon.dynamic_resource_bars.util.HUDPositioning;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's InGameHud (Minecraft 1.20.1, intermediary name). One frame draws the
 * status bars (where the resource-bars mod draws its stamina bar and the armor bar text, as it does
 * in the game), the held item tooltip, then the HUD callbacks that mods registered.
 */
public class class_329 {
    public interface HudCallback {
        void onHudRender(class_332 context, float tickDelta);
    }

    private static final List<HudCallback> CALLBACKS = new ArrayList<>();

    public static void register(HudCallback callback) {
        CALLBACKS.add(callback);
    }

    public void render(class_332 context, float tickDelta) {
        method_1760(context);
        method_1749(context);
        for (HudCallback callback : CALLBACKS) {
            callback.onHudRender(context, tickDelta);
        }
    }

    /** The status bars. */
    public void method_1760(class_332 context) {
        class_310 client = class_310.method_1551();
        StaminaBarRenderer.render(context, client.field_1724, client.method_1488());
        ArmorBarRenderer.render(context);
    }

    /** The held item tooltip, centred above the hotbar. */
    public void method_1749(class_332 context) {
        context.drawText("held item tooltip", HUDPositioning.GUI_WIDTH / 2 - 51, HUDPositioning.GUI_HEIGHT - 59, 1f, 0xFFFFFFFF);
    }
}
