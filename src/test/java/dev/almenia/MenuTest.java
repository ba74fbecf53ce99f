/*
 * Checks the separate bar's whole-bar menu in the HUD editor. The menu is reopened by
 * right-clicking the cyan fill each time, since every choice closes it. Each toggle or cycle entry
 * is chosen once from its default and its saved value is checked. After that, the bar is moved and
 * widened, and each reset entry is checked against the keys it should and should not restore.
 */
package dev.almenia;

import static dev.almenia.TestGame.choose;
import static dev.almenia.TestGame.click;
import static dev.almenia.TestGame.drag;
import static dev.almenia.TestGame.drawn;
import static dev.almenia.TestGame.hudFrame;
import static dev.almenia.TestGame.key;
import static dev.almenia.TestGame.rightClickBar;
import static dev.almenia.TestGame.screenFrame;
import static dev.almenia.TestGame.settings;
import static dev.almenia.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.muon.dynamic_resource_bars.util.DraggableElement;
import dev.muon.dynamic_resource_bars.util.EditModeManager;

import java.util.Properties;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The separate bar's whole-bar menu in the HUD editor. */
class MenuTest {
    @Test
    void wholeBarMenuEntriesDoWhatTheySaySaveAndClose() throws Exception {
        class_310 client = TestGame.openEditor();
        rightClickBar(client);
        assertNotNull(text(screenFrame(client), "Stamina Attributes"));
        // (172, 205) is outside the menu and inside the resource-bars bar, so the click both
        // closes the menu and focuses that bar.
        click(172, 205);
        assertNull(text(screenFrame(client), "Stamina Attributes"), "a click outside closes the menu");
        assertEquals(DraggableElement.STAMINA_BAR, EditModeManager.getFocusedElement(), "and reaches the editor");

        // Each row has the label as shown with its default, the settings key, and the saved value
        // after one choice. For example, Anchor steps from HUNGER to ARMOR.
        String[][] entries = {
                {"Enabled: ON", "enabled", "false"},
                {"Anchor: HUNGER", "anchor", "ARMOR"},
                {"Fill: HORIZONTAL", "fillDirection", "VERTICAL"},
                {"Drain: RIGHT -> LEFT", "drainRightToLeft", "false"},
                {"Text: ALWAYS", "showText", "WHEN_NOT_FULL"},
                {"Text Align: CENTER", "textAlign", "RIGHT"},
                {"Background: ON", "enableBackground", "false"},
                {"Foreground: OFF", "enableForeground", "true"},
                {"Fade When Full: OFF", "fadeWhenFull", "true"},
                {"Hide Held Item Tooltip: OFF", "disableHeldItemTooltip", "true"},
        };
        // The bar stays drawn in edit mode after Enabled is turned off, so rightClickBar can still
        // find its cyan fill for every later entry.
        for (String[] entry : entries) {
            rightClickBar(client);
            choose(client, entry[0]);
            assertEquals(entry[2], settings().getProperty(entry[1]), entry[0]);
            assertNull(text(screenFrame(client), "Stamina Attributes"), "closed after " + entry[0]);
        }

        // Move and widen the bar, then drop its selection so that a right-click opens this menu again.
        class_332.Draw fill = drawn(hudFrame(client), "stamina_bar_cyan").get(0);
        // A drag from the fill moves the whole bar 5 px right and down.
        drag(fill.x1(), fill.y1(), fill.x1() + 5, fill.y1() + 5);
        // Shift+Right widens the bar to 81, so Reset Sizes has something to undo.
        key(262, 1);
        // A click at the screen corner drops the selection, so the right-click opens the whole-bar
        // menu rather than a layer's.
        click(0, 0);

        rightClickBar(client);
        choose(client, "Reset Position");
        assertEquals("0", settings().getProperty("totalXOffset"));
        // -12 is the separate bar's default Y offset, not the base bar's 0.
        assertEquals("-12", settings().getProperty("totalYOffset"));
        rightClickBar(client);
        choose(client, "Reset Sizes");
        assertEquals("80", settings().getProperty("backgroundWidth"));
        rightClickBar(client);
        choose(client, "Reset Visual Settings");
        Properties saved = settings();
        assertEquals("HORIZONTAL", saved.getProperty("fillDirection"));
        assertEquals("true", saved.getProperty("drainRightToLeft"));
        // Enabled is still off from the toggles above.
        assertEquals("false", saved.getProperty("enabled"), "not a visual setting");
        rightClickBar(client);
        choose(client, "Reset Stamina Bar");
        saved = settings();
        // The full reset also restores enabled, the tooltip setting and the anchor, which was left
        // at ARMOR.
        assertEquals("true", saved.getProperty("enabled"));
        assertEquals("false", saved.getProperty("disableHeldItemTooltip"));
        assertEquals("HUNGER", saved.getProperty("anchor"));
    }
}
