package dev.almenia;

import static dev.almenia.TestGame.drawn;
import static dev.almenia.TestGame.hudFrame;
import static dev.almenia.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.muon.dynamic_resource_bars.config.gui.HudEditorScreen;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The HUD jobs with a settings file that is there before the addon's first use. */
class HudSettingsFileTest {
    @BeforeAll
    static void settingsFile() throws Exception {
        TestGame.writeSettings("""
                enabled=false
                drainRightToLeft=false
                disableHeldItemTooltip=true
                xOffset=5
                totalYOffset=-20
                yOffset=99
                barWidth=wide
                enableBackground=yes
                """);
    }

    @Test
    void disabledBarIsDrawnOnlyInEditModeFilledFromTheRight() {
        class_310 client = TestGame.start();
        assertTrue(drawn(hudFrame(client), "stamina_bar_cyan").isEmpty());

        client.method_1507(new HudEditorScreen(null));
        // xOffset stands in for the missing totalXOffset, totalYOffset wins over yOffset, and the
        // unreadable barWidth keeps the resource-bars value, 74: the bar is at (171 + 5 + 3, 201 - 20 + 3).
        class_332 frame = hudFrame(client);
        class_332.Draw cyan = drawn(frame, "stamina_bar_cyan").get(0);
        assertEquals(List.of(179 + 74 - 22, 184, 179 + 74, 188), List.of(cyan.x1(), cyan.y1(), cyan.x2(), cyan.y2()));
        // The unreadable enableBackground keeps its value too: both bars draw their background.
        assertEquals(2, drawn(frame, "stamina_background").size());
    }

    @Test
    void heldItemTooltipIsHiddenWhenSet() {
        assertNull(text(hudFrame(TestGame.start()), "held item tooltip"));
    }
}
