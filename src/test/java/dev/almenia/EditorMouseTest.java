package dev.almenia;

import static dev.almenia.TestGame.click;
import static dev.almenia.TestGame.drag;
import static dev.almenia.TestGame.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Moving and resizing the separate bar with the mouse, from its default place (171, 189) 80 x 10. */
class EditorMouseTest {
    @Test
    void dragsMoveAndResizeTheBarOrTheSelectedLayer() throws Exception {
        TestGame.openEditor();
        drag(171, 189, 181, 184);
        assertEquals(10, setting("totalXOffset"), "saved on release");
        assertEquals(-17, setting("totalYOffset"));

        // The bar is now at (181, 184): its background corner selects that layer, and a drag moves it alone.
        drag(182, 185, 185, 187);
        assertEquals(3, setting("backgroundXOffset"));
        assertEquals(2, setting("backgroundYOffset"));
        assertEquals(10, setting("totalXOffset"));

        // The selected background (184, 186) 80 x 10 has its right handle at (262, 189).
        drag(263, 190, 273, 190);
        assertEquals(90, setting("backgroundWidth"));
        assertEquals(74, setting("barWidth"));

        // A click on the bar outside every layer selects the whole bar; the background's bottom
        // handle at (227, 194) then resizes all three layers, the fill up to its 32 px.
        click(181, 184);
        drag(228, 195, 228, 225);
        assertEquals(40, setting("backgroundHeight"));
        assertEquals(32, setting("barHeight"));
        assertEquals(40, setting("overlayHeight"));
        assertEquals(90, setting("backgroundWidth"));
    }
}
