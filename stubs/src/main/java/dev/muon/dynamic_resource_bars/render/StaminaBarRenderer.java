package dev.muon.dynamic_resource_bars.render;

import dev.muon.dynamic_resource_bars.compat.StaminaAttributesProvider;
import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.util.FillDirection;
import dev.muon.dynamic_resource_bars.util.HUDPositioning;
import dev.muon.dynamic_resource_bars.util.HorizontalAlignment;
import dev.muon.dynamic_resource_bars.util.ScreenRect;
import dev.muon.dynamic_resource_bars.util.SubElementType;
import dev.muon.dynamic_resource_bars.util.TextBehavior;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_332;

/**
 * Stand-in for the resource-bars mod's stamina bar renderer, drawing from the shared config: the
 * bar sits at its placement's anchor plus the total offset, each layer at its own offset and size.
 * It draws the background, a fading chunk where stamina just dropped, the fill (current / max,
 * from the side its placement gives), the foreground and the text. A bar that is full for
 * FADE_DELAY ms is hidden when fading when full is on.
 */
public final class StaminaBarRenderer {
    private static final long FADE_DELAY = 2000L;
    private static final long CHUNK_DURATION = 500L;
    private static final StaminaAttributesProvider PROVIDER = new StaminaAttributesProvider();

    private static float lastStamina = -1f;
    private static long fullStaminaStartTime;
    private static boolean staminaBarSetVisible = true;
    private static long staminaBarDisabledStartTime;
    // Mounts are not stood in: the mount health state keeps its starting values.
    private static float lastMountHealth = -1f;
    private static float lastMountMaxHealth = -1f;
    private static long fullMountHealthStartTime;
    private static float previousValue = -1f;
    private static float previousMax = -1f;
    private static boolean wasMounted;
    private static final List<FadingChunk> fadingChunks = new ArrayList<>();

    private record FadingChunk(float value, float max, long startTime) {
    }

    private StaminaBarRenderer() {
    }

    public static void render(class_332 context, class_1657 player, float partialTick) {
        ClientConfig config = ModConfigManager.getClient();
        float current = PROVIDER.getCurrentStamina(player);
        float max = PROVIDER.getMaxStamina(player);
        long now = System.currentTimeMillis();

        boolean full = max > 0 && current >= max;
        if (full && lastStamina < max) {
            fullStaminaStartTime = now;
        }
        lastStamina = current;
        boolean visible = !(config.fadeStaminaWhenFull && full && now - fullStaminaStartTime >= FADE_DELAY);
        if (staminaBarSetVisible && !visible) {
            staminaBarDisabledStartTime = now;
        }
        staminaBarSetVisible = visible;
        if (previousValue >= 0 && previousMax == max && current < previousValue) {
            fadingChunks.add(new FadingChunk(previousValue, max, now));
        }
        previousValue = current;
        previousMax = max;
        fadingChunks.removeIf(chunk -> now - chunk.startTime() >= CHUNK_DURATION);
        if (!visible) {
            return;
        }

        if (config.enableStaminaBackground) {
            ScreenRect background = getSubElementRect(SubElementType.BACKGROUND, player);
            context.drawTexture("stamina_background", background.x(), background.y(), background.width(), background.height());
        }
        ScreenRect bar = getSubElementRect(SubElementType.BAR_MAIN, player);
        HUDPositioning.AnchorSide side = config.staminaBarAnchor.getSide();
        for (FadingChunk chunk : fadingChunks) {
            ScreenRect lost = filledPart(bar, chunk.value() / chunk.max(), config.staminaFillDirection, side);
            int alpha = (int) (255 * (1 - (now - chunk.startTime()) / (float) CHUNK_DURATION));
            context.method_25294(lost.x(), lost.y(), lost.x() + lost.width(), lost.y() + lost.height(), (alpha << 24) | 0xFFFFFF);
        }
        ScreenRect fill = filledPart(bar, max > 0 ? current / max : 0f, config.staminaFillDirection, side);
        context.drawTexture(PROVIDER.getBarTexture(player, current), fill.x(), fill.y(), fill.width(), fill.height());
        if (config.enableStaminaForeground) {
            ScreenRect foreground = getSubElementRect(SubElementType.FOREGROUND, player);
            context.drawTexture("stamina_foreground", foreground.x(), foreground.y(), foreground.width(), foreground.height());
        }
        if (config.showStaminaText == TextBehavior.ALWAYS || config.showStaminaText == TextBehavior.WHEN_NOT_FULL && !full) {
            ScreenRect text = getSubElementRect(SubElementType.TEXT, player);
            int alpha = Math.max(0, Math.min(255, config.staminaTextOpacity));
            context.drawText(text(player), text.x(), text.y(), config.staminaTextSize, (alpha << 24) | (config.staminaTextColor & 0xFFFFFF));
        }
    }

    /** Horizontal fills start at the given side; vertical fills rise from the bottom. */
    private static ScreenRect filledPart(ScreenRect bar, float ratio, FillDirection direction, HUDPositioning.AnchorSide side) {
        float clamped = Math.max(0f, Math.min(1f, ratio));
        if (direction == FillDirection.VERTICAL) {
            int height = Math.round(bar.height() * clamped);
            return new ScreenRect(bar.x(), bar.y() + bar.height() - height, bar.width(), height);
        }
        int width = Math.round(bar.width() * clamped);
        int x = side == HUDPositioning.AnchorSide.LEFT ? bar.x() : bar.x() + bar.width() - width;
        return new ScreenRect(x, bar.y(), width, bar.height());
    }

    private static String text(class_1657 player) {
        return Math.round(PROVIDER.getCurrentStamina(player)) + " / " + Math.round(PROVIDER.getMaxStamina(player));
    }

    /** The whole bar: the background's size at the anchor plus the total offset. */
    public static ScreenRect getScreenRect(class_1657 player) {
        ClientConfig config = ModConfigManager.getClient();
        return new ScreenRect(config.staminaBarAnchor.anchorX() + config.staminaTotalXOffset,
                config.staminaBarAnchor.anchorY() + config.staminaTotalYOffset,
                config.staminaBackgroundWidth, config.staminaBackgroundHeight);
    }

    /** Each layer at its offset from the whole bar; the text is laid out over the fill's width by its alignment. */
    public static ScreenRect getSubElementRect(SubElementType subElement, class_1657 player) {
        ClientConfig config = ModConfigManager.getClient();
        ScreenRect whole = getScreenRect(player);
        return switch (subElement) {
            case BACKGROUND -> new ScreenRect(whole.x() + config.staminaBackgroundXOffset, whole.y() + config.staminaBackgroundYOffset,
                    config.staminaBackgroundWidth, config.staminaBackgroundHeight);
            case BAR_MAIN -> new ScreenRect(whole.x() + config.staminaBarXOffset, whole.y() + config.staminaBarYOffset,
                    config.staminaBarWidth, config.staminaBarHeight);
            case FOREGROUND -> new ScreenRect(whole.x() + config.staminaOverlayXOffset, whole.y() + config.staminaOverlayYOffset,
                    config.staminaOverlayWidth, config.staminaOverlayHeight);
            case TEXT -> {
                int width = Math.round(text(player).length() * 6 * config.staminaTextSize);
                int left = whole.x() + config.staminaTextXOffset;
                int x = config.staminaTextAlign == HorizontalAlignment.LEFT ? left
                        : config.staminaTextAlign == HorizontalAlignment.CENTER ? left + (config.staminaBarWidth - width) / 2
                        : left + config.staminaBarWidth - width;
                yield new ScreenRect(x, whole.y() + config.staminaTextYOffset, width, Math.round(9 * config.staminaTextSize));
            }
        };
    }
}
