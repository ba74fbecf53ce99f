package dev.muon.dynamic_resource_bars.config.gui;

import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.render.StaminaBarRenderer;
import dev.muon.dynamic_resource_bars.util.DraggableElement;
import dev.muon.dynamic_resource_bars.util.EditModeManager;
import dev.muon.dynamic_resource_bars.util.ScreenRect;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Stand-in for the resource-bars mod's HUD editor. Opening it turns edit mode on; closing it turns
 * edit mode off, saves the config and returns to the parent screen. Of the mod's own elements only
 * the stamina bar has a renderer here, so it is the one that can be marked, clicked and dragged;
 * Tab walks the keyboard selection through all of them.
 */
public class HudEditorScreen extends class_437 {
    private final class_437 parent;
    private double dragStartX;
    private double dragStartY;
    private int dragStartXOffset;
    private int dragStartYOffset;

    public HudEditorScreen(class_437 parent) {
        this.parent = parent;
        EditModeManager.setEditModeEnabled(true);
    }

    private static ScreenRect staminaBarRect() {
        return StaminaBarRenderer.getScreenRect(class_310.method_1551().field_1724);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ScreenRect rect = staminaBarRect();
        boolean selected = EditModeManager.getFocusedElement() == DraggableElement.STAMINA_BAR
                || EditModeManager.getKeyboardSelectedElement() == DraggableElement.STAMINA_BAR;
        context.method_25294(rect.x(), rect.y(), rect.x() + rect.width(), rect.y() + rect.height(), selected ? 0x80FFFFFF : 0x40FFFFFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        if (!staminaBarRect().contains((int) mouseX, (int) mouseY)) {
            EditModeManager.clearFocusedElement();
            return false;
        }
        ClientConfig config = ModConfigManager.getClient();
        EditModeManager.setFocusedElement(DraggableElement.STAMINA_BAR);
        EditModeManager.setDraggedElement(DraggableElement.STAMINA_BAR);
        dragStartX = mouseX;
        dragStartY = mouseY;
        dragStartXOffset = config.staminaTotalXOffset;
        dragStartYOffset = config.staminaTotalYOffset;
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (EditModeManager.getDraggedElement() != DraggableElement.STAMINA_BAR) {
            return false;
        }
        ClientConfig config = ModConfigManager.getClient();
        config.staminaTotalXOffset = dragStartXOffset + (int) Math.round(mouseX - dragStartX);
        config.staminaTotalYOffset = dragStartYOffset + (int) Math.round(mouseY - dragStartY);
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean dragging = EditModeManager.getDraggedElement() != null;
        EditModeManager.clearDraggedElement();
        return dragging;
    }

    /** Tab (258) selects the next element in the order of DraggableElement, from the first. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 258) {
            return false;
        }
        DraggableElement current = EditModeManager.getKeyboardSelectedElement();
        DraggableElement[] order = DraggableElement.values();
        EditModeManager.setKeyboardSelectedElement(order[current == null ? 0 : (current.ordinal() + 1) % order.length]);
        return true;
    }

    @Override
    public void method_25419() {
        EditModeManager.setEditModeEnabled(false);
        ModConfigManager.getClient().save();
        class_310.method_1551().method_1507(parent);
    }
}
