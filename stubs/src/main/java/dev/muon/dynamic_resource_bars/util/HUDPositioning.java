package dev.muon.dynamic_resource_bars.util;

/**
 * Stand-in for the resource-bars mod's bar placement, on a fixed GUI of 320 x 240: the vanilla
 * health and armor rows on the left of the hotbar, hunger and air on the right.
 */
public final class HUDPositioning {
    public static final int GUI_WIDTH = 320;
    public static final int GUI_HEIGHT = 240;

    private HUDPositioning() {
    }

    public enum AnchorSide {
        LEFT,
        RIGHT
    }

    public enum BarPlacement {
        HEALTH(AnchorSide.LEFT, 39),
        HUNGER(AnchorSide.RIGHT, 39),
        ARMOR(AnchorSide.LEFT, 49),
        AIR(AnchorSide.RIGHT, 49);

        private final AnchorSide side;
        private final int distanceFromBottom;

        BarPlacement(AnchorSide side, int distanceFromBottom) {
            this.side = side;
            this.distanceFromBottom = distanceFromBottom;
        }

        public BarPlacement getNext() {
            return values()[(ordinal() + 1) % values().length];
        }

        public AnchorSide getSide() {
            return side;
        }

        public int anchorX() {
            return side == AnchorSide.LEFT ? GUI_WIDTH / 2 - 91 : GUI_WIDTH / 2 + 11;
        }

        public int anchorY() {
            return GUI_HEIGHT - distanceFromBottom;
        }
    }
}
