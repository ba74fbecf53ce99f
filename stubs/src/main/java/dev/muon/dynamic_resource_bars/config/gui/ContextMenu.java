package dev.muon.dynamic_resource_bars.config.gui;

import java.util.List;

import net.minecraft.class_332;

/** Stand-in for the resource-bars mod's context menu: one row per item, laid out down from (x, y). */
public class ContextMenu {
    private static final int WIDTH = 150;
    private static final int ROW_HEIGHT = 12;

    private final int x;
    private final int y;
    private final List<ContextMenuItem> items;
    private boolean visible = true;

    public ContextMenu(int x, int y, List<ContextMenuItem> items) {
        this.x = x;
        this.y = y;
        this.items = items;
    }

    public boolean isVisible() {
        return visible;
    }

    public void close() {
        visible = false;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + WIDTH, y + items.size() * ROW_HEIGHT, 0xE0101010);
        for (int row = 0; row < items.size(); row++) {
            ContextMenuItem item = items.get(row);
            int top = y + row * ROW_HEIGHT;
            if (item.label == null) {
                context.method_25294(x + 2, top + ROW_HEIGHT / 2, x + WIDTH - 2, top + ROW_HEIGHT / 2 + 1, 0xFF808080);
            } else {
                context.drawText(item.label.getString(), x + 4, top + 2, 1f, item.action == null ? 0xFFFFD700 : 0xFFFFFFFF);
            }
        }
    }

    /** A click on a row is taken, and runs the row's action if it has one; a click outside is not taken. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!visible || mouseX < x || mouseX >= x + WIDTH || mouseY < y) {
            return false;
        }
        int row = (int) ((mouseY - y) / ROW_HEIGHT);
        if (row >= items.size()) {
            return false;
        }
        ContextMenuItem item = items.get(row);
        if (item.action != null) {
            item.action.accept(item);
        }
        return true;
    }
}
