package net.minecraft;

/**
 * Stand-in for the game's Screen (Minecraft 1.20.1, intermediary name): render, mouse clicked,
 * dragged, released, key pressed and close. The game hands each event to the open screen.
 */
public class class_437 {
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /**
     * Unlike the game's Screen, Escape does not close the screen here.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }
}
