/*
 * Checks how a selection on the separate bar shows in the HUD editor and how it is shared with the
 * editor's own elements. Each test opens a fresh editor and closes whatever screen is left
 * afterwards. Outlines and handles are counted as fill draws of fixed colours in a frame of the
 * open screen. The last test checks that closing writes the whole settings file and that a
 * reopened editor starts with nothing selected.
 */
package dev.almenia;

import static dev.almenia.TestGame.click;
import static dev.almenia.TestGame.fills;
import static dev.almenia.TestGame.key;
import static dev.almenia.TestGame.screenFrame;
import static dev.almenia.TestGame.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.muon.dynamic_resource_bars.config.gui.HudEditorScreen;
import dev.muon.dynamic_resource_bars.util.DraggableElement;
import dev.muon.dynamic_resource_bars.util.EditModeManager;

import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Selecting the separate bar in the HUD editor, which leaves its place and size as they are: by
 * default its whole rect and background are (171, 189) 80 x 10 and its fill (174, 192) 74 x 4;
 * the resource-bars stamina bar is 12 px lower.
 */
class HudEditorTest {
    /**
     * Outline and handle colour of the focused separate bar.
     */
    private static final int BAR = 0xA060D840;
    /**
     * Outline colour of a selected background layer.
     */
    private static final int BACKGROUND = 0xA00066FF;
    /**
     * Outline colour of a selected text layer.
     */
    private static final int TEXT = 0xA0FFFFFF;

    private class_310 client;

    @BeforeEach
    void openEditor() {
        client = TestGame.openEditor();
    }

    /**
     * Closing saves the settings file and clears the selection, so each test ends with the editor
     * closed. The null check skips the close when no screen is open.
     */
    @AfterEach
    void closeEditor() {
        if (client.currentScreen != null) {
            client.currentScreen.method_25419();
        }
    }

    @Test
    void focusedBarAndSelectedLayerAreOutlinedWithTheirHandles() {
        click(171, 189);
        assertEquals(4 + 2, fills(screenFrame(client), BAR), "whole outline and the background's two handles");

        // With the bar focused, a click one pixel inside its corner selects the background layer
        // instead of the whole bar.
        click(172, 190);
        class_332 frame = screenFrame(client);
        assertEquals(4, fills(frame, BACKGROUND), "the selected background's outline");
        assertEquals(4 + 2, fills(frame, BAR), "whole outline and the layer's handles");

        // Layers go BACKGROUND, BAR_MAIN, FOREGROUND, TEXT, so three Tabs from the background
        // reach the text.
        key(258, 0);
        key(258, 0);
        key(258, 0);
        frame = screenFrame(client);
        assertEquals(4, fills(frame, TEXT), "the text outline");
        assertEquals(4, fills(frame, BAR), "no handles on text");

        // With edit mode off, nothing of the selection is drawn.
        EditModeManager.setEditModeEnabled(false);
        frame = screenFrame(client);
        assertEquals(0, fills(frame, BAR) + fills(frame, TEXT));
    }

    @Test
    void barAndEditorKeepOneSelectionBetweenThem() {
        click(171, 189);
        // (175, 205) lies inside the resource-bars stamina bar at (171, 201) 80 x 10, which the
        // editor focuses.
        click(175, 205);
        assertEquals(DraggableElement.STAMINA_BAR, EditModeManager.getFocusedElement(), "the editor handled the click");
        assertEquals(0, fills(screenFrame(client), BAR), "the separate bar lost its selection");

        // A click back on the separate bar takes the selection from the editor and shows the
        // outline and handles again.
        click(171, 189);
        assertNull(EditModeManager.getFocusedElement());
        assertEquals(6, fills(screenFrame(client), BAR));
    }

    @Test
    void closingTheEditorSavesTheWholeFileAndClearsTheSelection() throws Exception {
        click(171, 189);
        // The file is deleted first, so the close must write it anew rather than change it.
        Files.delete(TestGame.SETTINGS);
        client.currentScreen.method_25419();

        Properties saved = settings();
        // Every setting is written, 30 keys, including defaults that were never changed, such as
        // -12 and HUNGER.
        assertEquals(30, saved.size());
        assertEquals("-12", saved.getProperty("totalYOffset"));
        assertEquals("HUNGER", saved.getProperty("anchor"));
        // A new editor shows no outline, so the close also cleared the selection.
        client.method_1507(new HudEditorScreen(null));
        assertEquals(0, fills(screenFrame(client), BAR));
    }
}
