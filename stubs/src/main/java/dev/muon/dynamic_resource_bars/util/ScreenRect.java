package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's screen rect. */
public record ScreenRect(int x, int y, int width, int height) {
    public boolean contains(int pointX, int pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }
}
