package net.minecraft;

/**
 * Stand-in for the game's MinecraftClient (Minecraft 1.20.1, intermediary name): the host creates
 * it with a player and a world; it holds the HUD and the open screen. Only the members the addon
 * links keep intermediary names.
 */
public class class_310 {
    private static class_310 instance;

    /** The player. */
    public class_746 field_1724;
    /** The world. */
    public class_638 field_1687;
    public final class_329 inGameHud = new class_329();
    public class_437 currentScreen;
    public float tickDelta;

    public class_310(class_746 player, class_638 world) {
        field_1724 = player;
        field_1687 = world;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** The tick delta. */
    public float method_1488() {
        return tickDelta;
    }

    /** Sets the open screen; null closes it. */
    public void method_1507(class_437 screen) {
        // Only stores the screen; the game's setScreen also calls removed() on the old screen and
        // init on the new one.
        currentScreen = screen;
    }
}
