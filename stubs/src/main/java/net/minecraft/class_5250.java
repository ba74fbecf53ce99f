package net.minecraft;

/** Stand-in for the game's MutableText (Minecraft 1.20.1, intermediary name). */
public class class_5250 implements class_2561 {
    private final String value;

    class_5250(String value) {
        this.value = value;
    }

    @Override
    public String getString() {
        return value;
    }
}
