/*
 * Drives the HUD editor with key presses only, with no mouse. The test first walks Tab through the
 * editor's elements to the separate bar, then moves it and resizes it with arrows. It then focuses
 * the bar and walks Tab through its layers, checking that each arrow press changes only the
 * selected layer's setting. Each step reads the value back from the addon's settings file.
 */
package dev.almenia;

import static dev.almenia.TestGame.click;
import static dev.almenia.TestGame.fills;
import static dev.almenia.TestGame.key;
import static dev.almenia.TestGame.screenFrame;
import static dev.almenia.TestGame.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.muon.dynamic_resource_bars.util.DraggableElement;
import dev.muon.dynamic_resource_bars.util.EditModeManager;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** Selecting, moving and resizing the separate bar from the keyboard. */
class EditorKeyboardTest {
    /**
     * GLFW key codes and the Shift modifier bit, as passed to the screen's key handler.
     */
    private static final int TAB = 258;
    private static final int RIGHT = 262;
    private static final int LEFT = 263;
    private static final int DOWN = 264;
    private static final int UP = 265;
    private static final int SHIFT = 1;

    @Test
    void tabSelectsTheBarBetweenAirAndHealthAndArrowsMoveOrResizeIt() throws Exception {
        class_310 client = TestGame.openEditor();
        // From no selection, three Tabs land on the air bar.
        key(TAB, 0);
        key(TAB, 0);
        key(TAB, 0);
        assertEquals(DraggableElement.AIR_BAR, EditModeManager.getKeyboardSelectedElement());
        // A fourth Tab leaves the editor's own elements with no selection, and the selection
        // passes to the separate bar instead.
        key(TAB, 0);
        assertNull(EditModeManager.getKeyboardSelectedElement());
        // Four fills in the bar colour are the whole-bar outline with no handles.
        assertEquals(4, fills(screenFrame(client), 0xA060D840), "the bar is outlined");

        // A plain arrow moves the whole bar one pixel, so totalXOffset goes from 0 to 1.
        key(RIGHT, 0);
        assertEquals(1, setting("totalXOffset"));
        // Shift+Down grows every layer by one pixel: background 10 to 11, fill 4 to 5 and
        // foreground 10 to 11.
        key(DOWN, SHIFT);
        assertEquals(11, setting("backgroundHeight"));
        assertEquals(5, setting("barHeight"));
        assertEquals(11, setting("overlayHeight"));

        // The next Tab goes back into the editor's list and lands after air, on health.
        key(TAB, 0);
        assertEquals(DraggableElement.HEALTH_BAR, EditModeManager.getKeyboardSelectedElement());

        // Focused, Tab walks BACKGROUND, BAR_MAIN, FOREGROUND, TEXT and back to BACKGROUND.
        click(172, 189);
        // BACKGROUND first: Shift+Right widens it from 80 to 81.
        key(TAB, 0);
        key(RIGHT, SHIFT);
        assertEquals(81, setting("backgroundWidth"));
        // BAR_MAIN: a plain Left moves the fill's X offset from 3 to 2.
        key(TAB, 0);
        key(LEFT, 0);
        assertEquals(2, setting("barXOffset"));
        // FOREGROUND: Shift+Up shrinks it from the 11 set earlier to 10.
        key(TAB, 0);
        key(UP, SHIFT);
        assertEquals(10, setting("overlayHeight"));
        // TEXT: Shift+Down moves the text Y offset from 3 to 4.
        key(TAB, 0);
        key(DOWN, SHIFT);
        assertEquals(4, setting("textYOffset"), "text moves instead of resizing");
        // The walk wraps to BACKGROUND, and a plain Up moves it from 0 to -1.
        key(TAB, 0);
        key(UP, 0);
        assertEquals(-1, setting("backgroundYOffset"));
    }
}
