/*
 * Draws HUD frames from a fresh client with no settings file and checks where and in what order
 * the separate stamina bar is drawn next to the resource-bars stamina bar. Draws are checked as
 * rectangles, as given by rect. The tests also check how stamina is read from players, that the
 * stamina mod's own HUD is absent, and how the armor text's alpha comes out.
 */
package dev.almenia;

import static dev.almenia.TestGame.drawn;
import static dev.almenia.TestGame.hudFrame;
import static dev.almenia.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.muon.dynamic_resource_bars.compat.StaminaAttributesProvider;
import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.util.TextBehavior;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The HUD jobs with no settings file: the addon's defaults. */
class HudFrameTest {
    private class_310 client;

    @BeforeEach
    void startGame() {
        client = TestGame.start();
    }

    @Test
    void separateBarIsDrawnAfterTheStatusBarsAboveTheBaseBar() {
        ClientConfig config = ModConfigManager.getClient();
        // The mount flags are set so the test can check below that drawing leaves them as they
        // are.
        config.mergeMountHealth = true;
        config.enableMountHealth = true;
        class_332 frame = hudFrame(client);

        // The base bar at its hunger anchor (171, 201) fills from the right; the separate bar is
        // 12 px higher, the same size, cyan and filled from the left: 30 of 100 on 74 px is 22.
        List<class_332.Draw> backgrounds = drawn(frame, "stamina_background");
        // Rects are x1, y1, x2, y2: the base background is 171 + 80 by 201 + 10.
        assertEquals(List.of(171, 201, 251, 211), rect(backgrounds.get(0)));
        assertEquals(List.of(171, 189, 251, 199), rect(backgrounds.get(1)));
        // The base fill runs from the right: 22 px ending at 171 + 3 + 74 = 248 gives 226, at y
        // 201 + 3 = 204.
        assertEquals(List.of(226, 204, 248, 208), rect(drawn(frame, "stamina_bar").get(0)));
        class_332.Draw cyan = drawn(frame, "stamina_bar_cyan").get(0);
        // The separate fill starts at 171 + 3 = 174 and runs 22 px to 196, 4 px high from 192.
        assertEquals(List.of(174, 192, 196, 196), rect(cyan));
        int separateAt = frame.draws.indexOf(cyan);
        // The armor text "0" is drawn by the status bars, so the separate bar comes after them.
        assertTrue(separateAt > frame.draws.indexOf(text(frame, "0")), "after the status bars");
        assertTrue(separateAt < frame.draws.indexOf(text(frame, "held item tooltip")), "before the tooltip");

        // After a frame, the shared config still holds the base bar's 0 offset and both mount
        // flags as set, so drawing the separate bar leaves none of its values in it.
        assertEquals(0, config.staminaTotalYOffset);
        assertTrue(config.mergeMountHealth && config.enableMountHealth);

        // A new world drops the separate bar's remembered state; the base bar keeps its own, so
        // only the base bar shows a fading chunk where stamina dropped from 30 to 20.
        client.field_1687 = new class_638();
        client.field_1724.stamina = 20;
        List<class_332.Draw> chunks = drawn(hudFrame(client), "fill");
        assertEquals(1, chunks.size());
        // The one chunk covers the base fill's earlier 22 px from 226 to 248.
        assertEquals(List.of(226, 204, 248, 208), rect(chunks.get(0)));
    }

    @Test
    void staminaIsReadFromTheStaminaModsPlayers() {
        StaminaAttributesProvider provider = new StaminaAttributesProvider();
        // TestGame.start gave the client's player 30 of 100.
        assertEquals(30f, provider.getCurrentStamina(client.field_1724));
        assertEquals(100f, provider.getMaxStamina(client.field_1724));
        // A player made here gives 0 for both, and no error.
        assertEquals(0f, provider.getCurrentStamina(new class_1657()));
        assertEquals(0f, provider.getMaxStamina(new class_1657()));
    }

    @Test
    void staminaModsOwnHudIsNeverDrawn() {
        // No draw of the stamina mod's own HUD texture shows up in a whole frame.
        assertTrue(drawn(hudFrame(client), "staminaattributes_hud").isEmpty());
    }

    @Test
    void heldItemTooltipIsDrawnByDefault() {
        assertNotNull(text(hudFrame(client), "held item tooltip"));
    }

    @Test
    void armorTextSetToAlwaysKeepsItsColourWithAtLeastSomeAlpha() {
        ClientConfig config = ModConfigManager.getClient();
        config.showArmorText = TextBehavior.ALWAYS;
        config.armorTextColor = 0x7F00FF00;
        config.armorTextOpacity = 3;
        // Under ALWAYS the colour's own alpha byte 0x7F is replaced by the opacity, raised to at
        // least 10: 3 gives 0x0A.
        assertEquals(0x0A00FF00, text(hudFrame(client), "0").color());
        config.armorTextOpacity = 128;
        // At or above the floor the opacity is used as it is: 128 gives 0x80.
        assertEquals(0x8000FF00, text(hudFrame(client), "0").color());

        config.showArmorText = TextBehavior.WHEN_NOT_FULL;
        config.armorTextOpacity = 3;
        // Under WHEN_NOT_FULL there is no floor, so 3 stays 0x03.
        assertEquals(0x0300FF00, text(hudFrame(client), "0").color());
    }

    /**
     * Puts a draw's corners in one list, so a single assertEquals checks all four.
     */
    private static List<Integer> rect(class_332.Draw draw) {
        return List.of(draw.x1(), draw.y1(), draw.x2(), draw.y2());
    }
}
