/*
 * Checks the whole-bar menu's "Edit Size..." entry, which opens the resource-bars resize screen on
 * the shared ClientConfig. While that screen is open, the config's stamina fields hold the
 * separate bar's values. The test changes some of them, closes the screen, and checks what the
 * addon's settings file took. It then checks that the config and its saved file hold the base
 * bar's values again.
 */
package dev.almenia;

import static dev.almenia.TestGame.choose;
import static dev.almenia.TestGame.key;
import static dev.almenia.TestGame.rightClickBar;
import static dev.almenia.TestGame.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.config.gui.HudEditorScreen;
import dev.muon.dynamic_resource_bars.config.gui.ResizeElementScreen;

import java.util.Properties;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** "Edit Size..." opens the resource-bars resize screen on the separate bar's values. */
class EditSizeTest {
    @Test
    void resizeScreenEditsTheSeparateBarAndGivesTheBaseBarItsValuesBack() throws Exception {
        class_310 client = TestGame.openEditor();
        rightClickBar(client);
        choose(client, "Edit Size...");
        // The entry opens the screen in place of the menu, so every later key and close goes to
        // the resize screen.
        assertInstanceOf(ResizeElementScreen.class, client.currentScreen);
        ClientConfig config = ModConfigManager.getClient();
        // The separate bar's default whole-bar Y offset is -12, and the base bar's is 0, so -12
        // shows the separate bar's values were loaded in for the edit.
        assertEquals(-12, config.staminaTotalYOffset, "the separate bar's values are in the shared config");

        // Right arrow (GLFW code 262) with no modifier widens the background here from 80 to 81,
        // as the later backgroundWidth check shows.
        key(262, 0);
        // These three fields are set straight on the config, as the screen would, to see which
        // kinds of value are copied back on close.
        config.staminaBarHeight = 6;
        config.staminaBackgroundXOffset = 4;
        config.staminaTotalXOffset = 9;
        // Closing goes back to the HUD editor, and that is where the values are copied to the
        // separate bar and the base bar's values are put back.
        client.currentScreen.method_25419();

        assertInstanceOf(HudEditorScreen.class, client.currentScreen);
        assertEquals(81, setting("backgroundWidth"));
        assertEquals(6, setting("barHeight"));
        assertEquals(4, setting("backgroundXOffset"));
        assertEquals(0, setting("totalXOffset"), "only sizes and background offsets are taken");
        // The base bar's 80 and 0 are back in the shared config even though the screen edited 81
        // and -12 there.
        assertEquals(80, config.staminaBackgroundWidth);
        assertEquals(0, config.staminaTotalYOffset);
        Properties saved = TestGame.load(ClientConfig.FILE);
        assertEquals("80", saved.getProperty("staminaBackgroundWidth"));
        // The saved file holds the base bar's 4, not the 6 set above, so it was written after the
        // base values were restored.
        assertEquals("4", saved.getProperty("staminaBarHeight"));
        assertEquals("0", saved.getProperty("staminaTotalXOffset"));
    }
}
