package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's DrawContext (Minecraft 1.20.1, intermediary name). It puts nothing on a
 * screen: it records every draw, its rect, colour and the texture or text it stands for, so that a
 * frame can be printed and checked. Only the members the addon links keep intermediary names.
 */
public class class_332 {
    public record Draw(String what, int x1, int y1, int x2, int y2, int color) {
        @Override
        public String toString() {
            return String.format("%-24s (%d, %d)-(%d, %d) #%08X", what, x1, y1, x2, y2, color);
        }
    }

    public final List<Draw> draws = new ArrayList<>();

    /** Fills the rect from (x1, y1) to (x2, y2) with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw("fill", x1, y1, x2, y2, color));
    }

    public void drawTexture(String texture, int x, int y, int width, int height) {
        draws.add(new Draw(texture, x, y, x + width, y + height, 0xFFFFFFFF));
    }

    /** Text is 6 px a character and 9 px high at scale 1. */
    public void drawText(String text, int x, int y, float scale, int color) {
        // In the game glyph widths vary; here every character counts as 6 px.
        draws.add(new Draw("text:" + text, x, y, x + Math.round(text.length() * 6 * scale), y + Math.round(9 * scale), color));
    }
}
