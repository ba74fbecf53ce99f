package net.minecraft;

/** Stand-in for the game's Text (Minecraft 1.20.1, intermediary name). */
public interface class_2561 {
    /** A literal text. */
    static class_5250 method_43470(String value) {
        return new class_5250(value);
    }

    String getString();
}
