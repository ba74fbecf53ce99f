package dev.almenia;

import static dev.almenia.TestGame.click;
import static dev.almenia.TestGame.drag;
import static dev.almenia.TestGame.drawn;
import static dev.almenia.TestGame.hudFrame;
import static dev.almenia.TestGame.key;
import static dev.almenia.TestGame.press;
import static dev.almenia.TestGame.release;
import static dev.almenia.TestGame.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.muon.dynamic_resource_bars.config.gui.HudEditorScreen;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The limits of resizing, by drag (from the gesture's start) and by Shift+arrow (step by step). */
class ResizeRulesTest {
    @Test
    void eachLayerStaysInItsOwnRangeAndAClampedDragComesBack() throws Exception {
        class_310 client = TestGame.openEditor();
        click(171, 189);

        // The background's bottom handle at (209, 197): 40 px down clamps the fill at 32, and
        // back to +2 px it is 4 + 2.
        press(211, 199, 0);
        drag(211, 239);
        class_332.Draw fill = drawn(hudFrame(client), "stamina_bar_cyan").get(0);
        assertEquals(32, fill.y2() - fill.y1());
        drag(211, 201);
        release(211, 201);
        assertEquals(6, setting("barHeight"));
        assertEquals(12, setting("backgroundHeight"));
        assertEquals(12, setting("overlayHeight"));

        // Whole-bar widths: right handle at (249, 193) far left, then far right from (179, 193).
        drag(251, 195, -49, 195);
        assertEquals(10, setting("backgroundWidth"));
        assertEquals(4, setting("barWidth"));
        assertEquals(10, setting("overlayWidth"));
        drag(181, 195, 481, 195);
        assertEquals(256, setting("backgroundWidth"));
        assertEquals(256, setting("barWidth"));
        assertEquals(256, setting("overlayWidth"));

        // The fill alone, (174, 192) 256 x 6 with its bottom handle at (300, 196): 1..32 high.
        click(175, 193);
        press(302, 198, 0);
        drag(302, 298);
        drag(302, 98);
        release(302, 98);
        assertEquals(1, setting("barHeight"));
        assertEquals(12, setting("backgroundHeight"));

        // The background alone has no upper bound: right handle at (425, 193).
        click(172, 190);
        drag(427, 195, 527, 195);
        assertEquals(356, setting("backgroundWidth"));

        // Step by step: the fill stays at its 1 px, and a whole-bar step caps the background at 256.
        key(258, 0);
        key(265, 1);
        assertEquals(1, setting("barHeight"));
        client.currentScreen.method_25419();
        client.method_1507(new HudEditorScreen(null));
        click(172, 190);
        key(262, 1);
        assertEquals(256, setting("backgroundWidth"));
        assertEquals(256, setting("barWidth"));
    }
}
