package dev.muon.dynamic_resource_bars.config.gui;

import java.util.function.Consumer;

import net.minecraft.class_2561;

/** Stand-in for a row of the resource-bars mod's context menu: an action, a title or a separator. */
public class ContextMenuItem {
    final class_2561 label;
    final Consumer<ContextMenuItem> action;

    public ContextMenuItem(class_2561 label, Consumer<ContextMenuItem> action) {
        this.label = label;
        this.action = action;
    }

    public static ContextMenuItem title(class_2561 label) {
        return new ContextMenuItem(label, null);
    }

    public static ContextMenuItem separator() {
        return new ContextMenuItem(null, null);
    }
}
