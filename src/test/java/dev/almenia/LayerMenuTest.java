/*
 * Checks the right-click menus of single layers of the focused separate bar. Each menu entry
 * changes or resets only its own layer, and where no visible layer is under the pointer, the
 * whole-bar menu opens instead. Text is clicked where it was last drawn, and each result is read
 * back from the settings file.
 */
package dev.almenia;

import static dev.almenia.TestGame.choose;
import static dev.almenia.TestGame.click;
import static dev.almenia.TestGame.drawn;
import static dev.almenia.TestGame.hudFrame;
import static dev.almenia.TestGame.key;
import static dev.almenia.TestGame.press;
import static dev.almenia.TestGame.screenFrame;
import static dev.almenia.TestGame.setting;
import static dev.almenia.TestGame.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The menus of the focused bar's layers: background and foreground at (171, 189), the text over the fill. */
class LayerMenuTest {
    @Test
    void layerMenusChangeAndResetTheirOwnLayer() throws Exception {
        class_310 client = TestGame.openEditor();
        click(171, 189);
        // Shift+Right widens the whole bar by one: background 81 and fill 75.
        key(262, 1);
        press(171, 189, 1);
        // The reset puts the background back to 80 and leaves the fill at 75.
        choose(client, "Reset Layer Size");
        assertEquals(80, setting("backgroundWidth"));
        assertEquals(75, setting("barWidth"), "only the background");
        press(171, 189, 1);
        // Visible toggles from ON, so the background is saved as not shown.
        choose(client, "Visible: ON");
        assertEquals("false", settings().getProperty("enableBackground"));

        // No visible layer is left there, so the whole-bar menu opens; the shown foreground has its own.
        press(171, 189, 1);
        // The whole-bar menu's entry turns the foreground on.
        choose(client, "Foreground: OFF");
        press(171, 189, 1);
        // Now the foreground is under the pointer, and its own menu hides it again.
        choose(client, "Visible: ON");
        assertEquals("false", settings().getProperty("enableForeground"));

        rightClickText(client);
        // Display steps from ALWAYS to WHEN_NOT_FULL.
        choose(client, "Display: ALWAYS");
        assertEquals("WHEN_NOT_FULL", settings().getProperty("showText"));
        rightClickText(client);
        choose(client, "Alignment: CENTER");
        assertEquals("RIGHT", settings().getProperty("textAlign"));
        // Text size steps 1.0, 1.25, 1.5, 1.75, 2.0 and wraps to 0.5. The label is matched by
        // prefix because it shows the current size.
        for (String size : List.of("1.25", "1.5", "1.75", "2.0", "0.5")) {
            rightClickText(client);
            choose(client, "Text Size: ");
            assertEquals(size, settings().getProperty("textSize"));
        }

        clickText(client, 0);
        // A left click selects the text, and Down moves it from 3 to 4.
        key(264, 0);
        assertEquals(4, setting("textYOffset"));
        rightClickText(client);
        assertNull(TestGame.text(screenFrame(client), "Reset Layer Size"), "text has no size to reset");
        // The position reset puts the text offset back to its default 3.
        choose(client, "Reset Layer Position");
        assertEquals(3, setting("textYOffset"));
    }

    /** Right-clicks the separate bar's text at its last drawn pixel column, which stays inside the bar. */
    private static void rightClickText(class_310 client) {
        // Button 1 is the right button.
        clickText(client, 1);
    }

    private static void clickText(class_310 client, int button) {
        // Both bars draw "30 / 100", and the separate bar is drawn after the base bar, so the last
        // match is its text.
        List<class_332.Draw> texts = drawn(hudFrame(client), "text:30 / 100");
        class_332.Draw text = texts.get(texts.size() - 1);
        press(text.x2() - 1, text.y1(), button);
        TestGame.release(text.x2() - 1, text.y1());
    }
}
