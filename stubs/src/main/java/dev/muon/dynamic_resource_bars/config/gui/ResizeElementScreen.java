package dev.muon.dynamic_resource_bars.config.gui;

import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.util.DraggableElement;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Stand-in for the resource-bars mod's resize screen. The player edits the element's sizes and
 * background offset in the shared config while it is open (here the arrow keys resize the stamina
 * bar's background); closing it saves the config and returns to the parent screen.
 */
public class ResizeElementScreen extends class_437 {
    private final class_437 parent;
    private final DraggableElement element;

    public ResizeElementScreen(class_437 parent, DraggableElement element) {
        this.parent = parent;
        this.element = element;
    }

    /** Right and Left (262, 263) change the width by 1, Down and Up (264, 265) the height. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (element != DraggableElement.STAMINA_BAR || keyCode < 262 || keyCode > 265) {
            return false;
        }
        ClientConfig config = ModConfigManager.getClient();
        config.staminaBackgroundWidth += keyCode == 262 ? 1 : keyCode == 263 ? -1 : 0;
        config.staminaBackgroundHeight += keyCode == 264 ? 1 : keyCode == 265 ? -1 : 0;
        return true;
    }

    @Override
    public void method_25419() {
        ModConfigManager.getClient().save();
        class_310.method_1551().method_1507(parent);
    }
}
