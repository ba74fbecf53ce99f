/*
 * Draws a second, separately configured stamina bar and lets the user edit it in edit mode with
 * outlines, handles, drags, resizes, arrow keys and context menus. To draw, it temporarily writes
 * this bar's Settings into the shared ClientConfig and swaps StaminaBarRenderer's static state,
 * renders, and then restores both. ensureLoaded seeds the Settings from the library config on
 * first use and overlays the properties file, and save writes that file back after edits. Geometry
 * queries use the same capture/apply pairs of ClientConfigSnapshot. The editor methods share
 * static selection and drag fields, so a press must come before the drags and the release that
 * ends it.
 */
package dev.almenia;

import dev.almenia.mixin.StaminaBarRendererAccessor;
import dev.muon.dynamic_resource_bars.config.ClientConfig;
import dev.muon.dynamic_resource_bars.config.ModConfigManager;
import dev.muon.dynamic_resource_bars.config.gui.ContextMenu;
import dev.muon.dynamic_resource_bars.config.gui.ContextMenuItem;
import dev.muon.dynamic_resource_bars.config.gui.ResizeElementScreen;
import dev.muon.dynamic_resource_bars.provider.StaminaBarBehavior;
import dev.muon.dynamic_resource_bars.render.StaminaBarRenderer;
import dev.muon.dynamic_resource_bars.util.DraggableElement;
import dev.muon.dynamic_resource_bars.util.EditModeManager;
import dev.muon.dynamic_resource_bars.util.FillDirection;
import dev.muon.dynamic_resource_bars.util.HUDPositioning;
import dev.muon.dynamic_resource_bars.util.HorizontalAlignment;
import dev.muon.dynamic_resource_bars.util.ScreenRect;
import dev.muon.dynamic_resource_bars.util.SubElementType;
import dev.muon.dynamic_resource_bars.util.TextBehavior;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * All members are static and the constructor is private, so the render, selection and drag state
 * here is process-wide and shared by every caller.
 */
public final class StaminaCompatHooks {
    /**
     * Resolved once at class load from the user.dir system property, so it points into the working
     * directory's config folder; ensureLoaded reads it and save rewrites the whole file.
     */
    private static final Path CONFIG_PATH = Paths.get(System.getProperty("user.dir"), "config", "dynamic_resource_bars_stamina_attributes.properties");
    /**
     * One Properties object serves both load and save; each use clears it first, so keys from an
     * earlier read cannot leak into a later write.
     */
    private static final Properties PROPS = new Properties();

    /**
     * Holds the shared config's stamina fields while this bar's Settings are swapped in;
     * renderSeparateStamina and withExtraConfig both reuse it, and each capture overwrites the
     * last, so every capture must be followed by its apply before the next capture.
     */
    private static final ClientConfigSnapshot BASE_CONFIG_SNAPSHOT = new ClientConfigSnapshot();
    /**
     * Separate snapshot for a native resize session, which can span many frames; renders during
     * the session reuse BASE_CONFIG_SNAPSHOT and would overwrite a shared one.
     */
    private static final ClientConfigSnapshot NATIVE_RESIZE_SNAPSHOT = new ClientConfigSnapshot();
    /**
     * The library bar's renderer statics, saved before each separate render and put back after it.
     */
    private static final RendererState BASE_RENDERER_STATE = new RendererState();
    /**
     * This bar's own copy of the renderer statics listed in RendererState, carried from frame to
     * frame so its animation values stay apart from the library bar's; reset when field_1687 or
     * field_1724 changes.
     */
    private static final RendererState EXTRA_RENDERER_STATE = new RendererState();

    /**
     * Set before the file is read, so ensureLoaded runs its body at most once even when reading
     * fails.
     */
    private static boolean loaded;
    /**
     * Live settings changed by menus, drags and keys; non-null once ensureLoaded has run, since
     * fromDrb always returns an object.
     */
    private static Settings settings;
    /**
     * Library-derived values, including the 12-unit totalY shift, taken before the file is read;
     * every Reset menu item copies from here.
     */
    private static Settings defaults;

    /**
     * True when this bar holds the keyboard selection in the native Tab cycle without mouse focus;
     * arrow keys then move or resize the whole bar.
     */
    private static boolean keyboardSelected;
    private static boolean focused;
    /**
     * Null means the whole bar is selected; otherwise one of the four layers, set by a click or by
     * Tab.
     */
    private static SubElementType selectedSubElement;
    /**
     * Each press path sets one of draggingMain, draggingSub or resizing; resizingWhole picks
     * whole-bar versus layer resize, and resizeWidth or resizeHeight says which axis the grabbed
     * handle changes.
     */
    private static boolean draggingMain;
    private static boolean draggingSub;
    private static boolean resizing;
    private static boolean resizingWhole;
    private static boolean resizeWidth;
    private static boolean resizeHeight;
    /**
     * Press position and a copy of settings at press time; each drag event recomputes from these,
     * so the total offset is applied once rather than accumulating per event. A null
     * dragStartSettings means no drag is active.
     */
    private static double dragStartX;
    private static double dragStartY;
    private static Settings dragStartSettings;
    /**
     * The open context menu, or null; menu actions set it to null to close it.
     */
    private static ContextMenu activeMenu;
    /**
     * True while the library's resize screen is open for this bar; blocks a second session and
     * tells finishNativeResizeScreen that there is work to finish.
     */
    private static boolean nativeResizeSession;
    private static boolean nativeResizeSnapshotValid;
    /**
     * Last screen passed to editorMouseClicked; beginNativeResizeScreen uses it as the parent, and
     * only when it is a class_437.
     */
    private static Object activeEditorScreen;
    /**
     * True only during renderSeparateStamina's call to StaminaBarRenderer.render; callers can read
     * it through isRenderingSeparateStamina to tell which bar is being drawn.
     */
    private static boolean renderingSeparateStamina;
    /**
     * Weak references, so remembering the last owner does not keep an old world or player object
     * reachable; a cleared reference compares unequal and triggers a reset.
     */
    private static WeakReference<Object> lastRenderedWorld = new WeakReference<>(null);
    private static WeakReference<Object> lastRenderedPlayer = new WeakReference<>(null);
    /**
     * Millisecond time of the last printed error; it starts at 0, so the first error always
     * prints.
     */
    private static long lastErrorTime;

    private StaminaCompatHooks() {
    }

    /**
     * Loads settings first, so the answer reflects the saved file even before the bar has been
     * drawn.
     */
    public static boolean shouldDisableHeldItemTooltip() {
        ensureLoaded();
        return settings != null && settings.disableHeldItemTooltip;
    }

    public static boolean isRenderingSeparateStamina() {
        return renderingSeparateStamina;
    }

    /**
     * Without settings this answers true, which matches the field initializer in Settings.
     */
    public static boolean shouldDrainRightToLeft() {
        ensureLoaded();
        return settings == null || settings.drainRightToLeft;
    }

    /**
     * Per-frame entry point. It skips drawing when there is no client or field_1724 is null, and
     * when the bar is disabled outside edit mode. In edit mode a disabled bar is still drawn, so
     * it can be placed.
     */
    public static void renderSeparateStamina(class_332 graphics) {
        class_310 minecraftClient = class_310.method_1551();
        if (minecraftClient == null || minecraftClient.field_1724 == null) {
            return;
        }
        ensureLoaded();
        if (!settings.enabled && !EditModeManager.isEditModeEnabled()) {
            return;
        }

        // Without the shared config there is nothing to swap, so it returns before any state is
        // touched.
        ClientConfig config = ModConfigManager.getClient();
        if (config == null) {
            return;
        }

        // Must run before the captures, so that a changed world or player resets this bar's saved
        // renderer state before that state is applied.
        ensureRendererStateOwner(minecraftClient);
        // Both the library config and its renderer statics are saved before anything is
        // overwritten, so the finally block can restore exactly what was there.
        BASE_CONFIG_SNAPSHOT.capture(config);
        BASE_RENDERER_STATE.capture();
        try {
            applySettings(config, settings);
            // Loads this bar's renderer state after the config swap, so the render continues this
            // bar's animation from its own last frame.
            EXTRA_RENDERER_STATE.apply();
            renderingSeparateStamina = true;
            StaminaBarRenderer.render(graphics, minecraftClient.field_1724, minecraftClient.method_1488());
        } catch (Throwable error) {
            rateLimitedError("render", error);
        } finally {
            renderingSeparateStamina = false;
            EXTRA_RENDERER_STATE.capture();
            BASE_RENDERER_STATE.apply();
            BASE_CONFIG_SNAPSHOT.apply(config);
        }
    }

    /**
     * Draws the edit-mode overlays. Each rect comes through withExtraConfig, so it is computed
     * with this bar's settings swapped into the config.
     */
    public static void editorRender(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!EditModeManager.isEditModeEnabled()) {
            return;
        }
        ensureLoaded();

        try {
            // The whole-bar outline shows for mouse focus, keyboard selection or a bar drag.
            // Handles are added only when the whole bar is focused, and they sit on the background
            // layer's rect, the same rect editorMouseClicked tests for whole-bar resize.
            if (focused || keyboardSelected || draggingMain) {
                ScreenRect mainBarRect = getExtraScreenRect();
                if (mainBarRect != null) {
                    drawOutline(graphics, mainBarRect, 0xA060D840);
                }
                if (focused && selectedSubElement == null) {
                    ScreenRect backgroundRect = getExtraSubElementRect(SubElementType.BACKGROUND);
                    if (backgroundRect != null && backgroundRect.width() > 0 && backgroundRect.height() > 0) {
                        drawResizeHandles(graphics, backgroundRect, mouseX, mouseY);
                    }
                }
            }

            // A selected layer gets an outline in its own color; TEXT gets no handles because
            // isResizable excludes it.
            if (focused && selectedSubElement != null) {
                ScreenRect subRect = getExtraSubElementRect(selectedSubElement);
                if (subRect != null && subRect.width() > 0 && subRect.height() > 0) {
                    drawOutline(graphics, subRect, colorFor(selectedSubElement));
                    if (isResizable(selectedSubElement)) {
                        drawResizeHandles(graphics, subRect, mouseX, mouseY);
                    }
                }
            }

            // The menu is drawn last, after the outlines and handles.
            if (activeMenu != null && activeMenu.isVisible()) {
                activeMenu.method_25394(graphics, mouseX, mouseY, partialTick);
            }
        } catch (Throwable error) {
            rateLimitedError("editor-render", error);
        }
    }

    /**
     * Returns true when this bar used the click and false to let the native editor handle it.
     * Checks run in priority order: the open menu, a right-click menu, whole-bar handles, layer
     * handles, then clicks on the bar body.
     */
    public static boolean editorMouseClicked(Object screen, double mouseX, double mouseY, int button) {
        if (!EditModeManager.isEditModeEnabled()) {
            return false;
        }
        ensureLoaded();
        // Kept so a later "Edit Size..." action has a parent screen to open from.
        activeEditorScreen = screen;

        // A click the menu does not handle closes the menu and then falls through, so the same
        // click can still select or start a drag.
        if (activeMenu != null && activeMenu.isVisible()) {
            if (activeMenu.method_25402(mouseX, mouseY, button)) {
                return true;
            }
            activeMenu.close();
            activeMenu = null;
        }

        ScreenRect mainBarRect = getExtraScreenRect();
        boolean insideMainBar = mainBarRect != null && mainBarRect.contains((int) mouseX, (int) mouseY);
        // A right-click inside the bar opens the layer menu when the bar is focused and a visible
        // layer is hit, and otherwise the whole-bar menu. The native selection is cleared so both
        // editors do not act on one click.
        if (button == 1 && insideMainBar) {
            clearNativeEditorSelection();
            keyboardSelected = false;
            SubElementType hitSub = focused ? hitTestSubElement(mouseX, mouseY) : null;
            activeMenu = hitSub != null ? createSubMenu((int) mouseX, (int) mouseY, hitSub) : createMainMenu((int) mouseX, (int) mouseY);
            return true;
        }
        // Only the left button is handled from here on; other buttons return false.
        if (button != 0) {
            return false;
        }

        // getResizeHandle returns 1 for width or 2 for height and never 3, so exactly one of
        // resizeWidth and resizeHeight is set and one axis changes per drag.
        if (focused && selectedSubElement == null) {
            ScreenRect backgroundRect = getExtraSubElementRect(SubElementType.BACKGROUND);
            int handle = getResizeHandle(backgroundRect, (int) mouseX, (int) mouseY);
            if (handle != 0) {
                clearNativeEditorSelection();
                keyboardSelected = false;
                resizing = true;
                resizingWhole = true;
                resizeWidth = (handle & 1) != 0;
                resizeHeight = (handle & 2) != 0;
                dragStartX = mouseX;
                dragStartY = mouseY;
                // A copy, so drags compute from unchanged start values while the live settings
                // change.
                dragStartSettings = settings.copy();
                return true;
            }
        }

        // Only the selected layer's handles are tested; resizingWhole set to false sends the drags
        // to applySubResizeFromSnapshot.
        if (focused && selectedSubElement != null && isResizable(selectedSubElement)) {
            ScreenRect subRect = getExtraSubElementRect(selectedSubElement);
            int handle = getResizeHandle(subRect, (int) mouseX, (int) mouseY);
            if (handle != 0) {
                clearNativeEditorSelection();
                keyboardSelected = false;
                resizing = true;
                resizingWhole = false;
                resizeWidth = (handle & 1) != 0;
                resizeHeight = (handle & 2) != 0;
                dragStartX = mouseX;
                dragStartY = mouseY;
                dragStartSettings = settings.copy();
                return true;
            }
        }

        // When focused, a click on a visible layer selects that layer and starts dragging it. Any
        // other click inside the bar, including the first click on an unfocused bar, focuses the
        // whole bar, clears the layer selection and starts a bar drag.
        if (insideMainBar) {
            clearNativeEditorSelection();
            keyboardSelected = false;
            if (focused) {
                SubElementType hitSub = hitTestSubElement(mouseX, mouseY);
                if (hitSub != null) {
                    selectedSubElement = hitSub;
                    draggingSub = true;
                    dragStartX = mouseX;
                    dragStartY = mouseY;
                    dragStartSettings = settings.copy();
                    return true;
                }
            }
            focused = true;
            selectedSubElement = null;
            draggingMain = true;
            dragStartX = mouseX;
            dragStartY = mouseY;
            dragStartSettings = settings.copy();
            return true;
        }

        // Outside the bar: drops this bar's selection and returns false, so the native editor can
        // take the click.
        clearCompatSelection(true);
        return false;
    }

    /**
     * Edit mode is not rechecked here, and a null dragStartSettings means no press started a drag.
     * Example: a press at x 200 dragged to 207.6 gives dx = round(7.6) = 8, so totalX becomes the
     * press-time totalX + 8, however many move events came between.
     */
    public static boolean editorMouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || dragStartSettings == null) {
            return false;
        }

        int dx = (int) Math.round(mouseX - dragStartX);
        int dy = (int) Math.round(mouseY - dragStartY);
        if (draggingMain) {
            settings.totalX = dragStartSettings.totalX + dx;
            settings.totalY = dragStartSettings.totalY + dy;
            return true;
        }
        // A layer drag changes only that layer's own offsets; totalX and totalY stay as they are.
        if (draggingSub && selectedSubElement != null) {
            applySubMoveFromSnapshot(selectedSubElement, dragStartSettings, dx, dy);
            return true;
        }
        // Only the grabbed axis changes: the right handle ignores dy and the bottom handle ignores
        // dx.
        if (resizing) {
            int dw = resizeWidth ? dx : 0;
            int dh = resizeHeight ? dy : 0;
            if (resizingWhole) {
                applyWholeResizeFromSnapshot(dragStartSettings, dw, dh);
            } else if (selectedSubElement != null) {
                applySubResizeFromSnapshot(selectedSubElement, dragStartSettings, dw, dh);
            }
            return true;
        }
        return false;
    }

    /**
     * Saves once per gesture, at release, rather than on every move. It returns false when no drag
     * was in progress, so other handlers still see the release.
     */
    public static boolean editorMouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0 || (!draggingMain && !draggingSub && !resizing)) {
            return false;
        }
        draggingMain = false;
        draggingSub = false;
        resizing = false;
        resizingWhole = false;
        resizeWidth = false;
        resizeHeight = false;
        dragStartSettings = null;
        save();
        return true;
    }

    /**
     * Handles only Tab and the arrow keys; every other key returns false.
     */
    public static boolean editorKeyPressed(int keyCode, int scanCode, int modifiers) {
        if (!EditModeManager.isEditModeEnabled()) {
            return false;
        }
        ensureLoaded();

        // 258 = Tab
        if (keyCode == 258) {
            // Tab while focused cycles through the layers instead of leaving the bar.
            if (focused) {
                cycleSelectedSubElement();
                return true;
            }
            // Tab from a keyboard-selected bar hands the selection to the native HEALTH_BAR.
            // Together with the branch below, this puts this bar after AIR_BAR and before
            // HEALTH_BAR in the Tab order.
            if (keyboardSelected) {
                keyboardSelected = false;
                EditModeManager.setKeyboardSelectedElement(DraggableElement.HEALTH_BAR);
                return true;
            }
            // Takes the selection when the native editor has AIR_BAR keyboard-selected and nothing
            // focused, and clears the native selection so only one bar is highlighted.
            if (EditModeManager.getFocusedElement() == null
                    && EditModeManager.getKeyboardSelectedElement() == DraggableElement.AIR_BAR) {
                EditModeManager.clearKeyboardSelectedElement();
                EditModeManager.clearKeyboardSelectedSubElement();
                keyboardSelected = true;
                return true;
            }
            return false;
        }

        // 262..265 = Right, Left, Down, Up arrow keys
        if (keyCode < 262 || keyCode > 265) {
            return false;
        }
        // Arrow keys act only while this bar is focused or keyboard-selected.
        if (!focused && !keyboardSelected) {
            return false;
        }

        int dx = 0;
        int dy = 0;
        if (keyCode == 262) dx = 1;
        if (keyCode == 263) dx = -1;
        if (keyCode == 264) dy = 1;
        if (keyCode == 265) dy = -1;
        // Shift held: resize instead of move
        boolean resize = (modifiers & 1) != 0;

        // A selected layer moves one unit per press, or resizes when Shift is held and the layer
        // is resizable; TEXT with Shift still moves. With no layer selected, Shift resizes all
        // three sized layers and a plain arrow moves the whole bar. Every press saves at once.
        if (focused && selectedSubElement != null) {
            if (resize && isResizable(selectedSubElement)) {
                resizeSub(selectedSubElement, dx, dy);
            } else {
                moveSub(selectedSubElement, dx, dy);
            }
        } else if (resize) {
            resizeWhole(dx, dy);
        } else {
            settings.totalX += dx;
            settings.totalY += dy;
        }
        save();
        return true;
    }

    /**
     * Saves pending edits, then drops the menu and every selection flag, including the keyboard
     * flag.
     */
    public static void editorClosed() {
        if (loaded) {
            save();
        }
        activeMenu = null;
        clearCompatSelection(true);
    }

    /**
     * Each label is built when the menu is created, so it shows the state at the moment the menu
     * opened. Every action changes one setting, saves, and closes the menu by nulling activeMenu.
     */
    private static ContextMenu createMainMenu(int x, int y) {
        List<ContextMenuItem> items = new ArrayList<>();
        items.add(ContextMenuItem.title(text("Stamina Attributes")));
        items.add(new ContextMenuItem(text("Enabled: " + onOff(settings.enabled)),
                item -> {
                    settings.enabled = !settings.enabled;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Anchor: " + settings.anchor.name()),
                item -> {
                    // Cycles anchors in the order defined by the library's getNext.
                    settings.anchor = settings.anchor.getNext();
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Fill: " + settings.fillDirection.name()),
                item -> {
                    // Switches between the two fill directions; any other value becomes
                    // HORIZONTAL.
                    settings.fillDirection = settings.fillDirection == FillDirection.HORIZONTAL ? FillDirection.VERTICAL : FillDirection.HORIZONTAL;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Drain: " + (settings.drainRightToLeft ? "RIGHT -> LEFT" : "LEFT -> RIGHT")),
                item -> {
                    settings.drainRightToLeft = !settings.drainRightToLeft;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Edit Size..."),
                item -> {
                    activeMenu = null;
                    beginNativeResizeScreen();
                }));
        items.add(new ContextMenuItem(text("Text: " + settings.showText.name()),
                item -> {
                    settings.showText = nextText(settings.showText);
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Text Align: " + settings.textAlign.name()),
                item -> {
                    settings.textAlign = nextAlign(settings.textAlign);
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Background: " + onOff(settings.enableBackground)),
                item -> {
                    settings.enableBackground = !settings.enableBackground;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Foreground: " + onOff(settings.enableForeground)),
                item -> {
                    settings.enableForeground = !settings.enableForeground;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Fade When Full: " + onOff(settings.fadeWhenFull)),
                item -> {
                    settings.fadeWhenFull = !settings.fadeWhenFull;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Hide Held Item Tooltip: " + onOff(settings.disableHeldItemTooltip)),
                item -> {
                    settings.disableHeldItemTooltip = !settings.disableHeldItemTooltip;
                    save();
                    activeMenu = null;
                }));
        items.add(ContextMenuItem.separator());
        // The Reset items copy from defaults, the library-derived values taken before the file was
        // read, not from the saved file.
        items.add(new ContextMenuItem(text("Reset Position"),
                item -> {
                    settings.totalX = defaults.totalX;
                    settings.totalY = defaults.totalY;
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Reset Sizes"),
                item -> {
                    copySizes(defaults, settings);
                    save();
                    activeMenu = null;
                }));
        items.add(new ContextMenuItem(text("Reset Visual Settings"),
                item -> {
                    copyVisuals(defaults, settings);
                    save();
                    activeMenu = null;
                }));
        // Replaces the whole object with a fresh copy of defaults, so enabled, the tooltip flag
        // and drain direction also return to their defaults. Later edits do not change defaults.
        items.add(new ContextMenuItem(text("Reset Stamina Bar"),
                item -> {
                    settings = defaults.copy();
                    save();
                    activeMenu = null;
                }));
        return new ContextMenu(x, y, items);
    }

    /**
     * The layer menu offers a visibility toggle for background and foreground, and display,
     * alignment and size for text; BAR_MAIN gets none of these. Every layer gets a position reset,
     * and only resizable layers get a size reset.
     */
    private static ContextMenu createSubMenu(int x, int y, SubElementType subElement) {
        List<ContextMenuItem> items = new ArrayList<>();
        items.add(ContextMenuItem.title(text("Stamina " + friendlySubName(subElement))));
        if (subElement == SubElementType.BACKGROUND) {
            items.add(new ContextMenuItem(text("Visible: " + onOff(settings.enableBackground)),
                    item -> {
                        settings.enableBackground = !settings.enableBackground;
                        save();
                        activeMenu = null;
                    }));
        } else if (subElement == SubElementType.FOREGROUND) {
            items.add(new ContextMenuItem(text("Visible: " + onOff(settings.enableForeground)),
                    item -> {
                        settings.enableForeground = !settings.enableForeground;
                        save();
                        activeMenu = null;
                    }));
        } else if (subElement == SubElementType.TEXT) {
            items.add(new ContextMenuItem(text("Display: " + settings.showText.name()),
                    item -> {
                        settings.showText = nextText(settings.showText);
                        save();
                        activeMenu = null;
                    }));
            items.add(new ContextMenuItem(text("Alignment: " + settings.textAlign.name()),
                    item -> {
                        settings.textAlign = nextAlign(settings.textAlign);
                        save();
                        activeMenu = null;
                    }));
            items.add(new ContextMenuItem(text("Text Size: " + settings.textSize),
                    item -> {
                        settings.textSize += 0.25f;
                        if (settings.textSize > 2.0f) {
                            settings.textSize = 0.5f;
                        }
                        save();
                        activeMenu = null;
                    }));
        }
        items.add(ContextMenuItem.separator());
        items.add(new ContextMenuItem(text("Reset Layer Position"),
                item -> {
                    resetSubPosition(subElement);
                    save();
                    activeMenu = null;
                }));
        if (isResizable(subElement)) {
            items.add(new ContextMenuItem(text("Reset Layer Size"),
                    item -> {
                        resetSubSize(subElement);
                        save();
                        activeMenu = null;
                    }));
        }
        return new ContextMenu(x, y, items);
    }

    private static class_2561 text(String value) {
        return class_2561.method_43470(value);
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    /**
     * Both rect helpers run the renderer's geometry code inside withExtraConfig, so the result
     * reflects this bar's settings. They return null when there is no client, when field_1724 is
     * null, or when the lookup throws.
     */
    private static ScreenRect getExtraScreenRect() {
        return withExtraConfig(() -> {
            class_310 minecraftClient = class_310.method_1551();
            return minecraftClient != null && minecraftClient.field_1724 != null
                    ? StaminaBarRenderer.getScreenRect(minecraftClient.field_1724)
                    : null;
        });
    }

    private static ScreenRect getExtraSubElementRect(SubElementType subElement) {
        return withExtraConfig(() -> {
            class_310 minecraftClient = class_310.method_1551();
            return minecraftClient != null && minecraftClient.field_1724 != null
                    ? StaminaBarRenderer.getSubElementRect(subElement, minecraftClient.field_1724)
                    : null;
        });
    }

    /**
     * Tests in list order, TEXT first and BACKGROUND last, so where layers overlap the earlier one
     * wins. Hidden or zero-sized layers are skipped, and null means nothing was hit.
     */
    private static SubElementType hitTestSubElement(double mouseX, double mouseY) {
        SubElementType[] candidates = {
                SubElementType.TEXT,
                SubElementType.FOREGROUND,
                SubElementType.BAR_MAIN,
                SubElementType.BACKGROUND
        };
        for (SubElementType candidate : candidates) {
            if (!isSubVisible(candidate)) {
                continue;
            }
            ScreenRect rect = getExtraSubElementRect(candidate);
            if (rect != null && rect.width() > 0 && rect.height() > 0 && rect.contains((int) mouseX, (int) mouseY)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Follows the settings that hide a layer; BAR_MAIN is always visible, and any other type
     * counts as hidden.
     */
    private static boolean isSubVisible(SubElementType subElement) {
        if (subElement == SubElementType.BACKGROUND) return settings.enableBackground;
        if (subElement == SubElementType.FOREGROUND) return settings.enableForeground;
        if (subElement == SubElementType.TEXT) return settings.showText != TextBehavior.NEVER;
        return subElement == SubElementType.BAR_MAIN;
    }

    /**
     * The Tab order is BACKGROUND, BAR_MAIN, FOREGROUND, TEXT, and it wraps around. With no
     * selection the index is -1, so it starts at BACKGROUND; from TEXT the index is 3, and (3 + 1)
     * % 4 = 0 returns to BACKGROUND. A selection not in the list also gives -1 and starts over.
     */
    private static void cycleSelectedSubElement() {
        List<SubElementType> cycle = new ArrayList<>();
        cycle.add(SubElementType.BACKGROUND);
        cycle.add(SubElementType.BAR_MAIN);
        cycle.add(SubElementType.FOREGROUND);
        cycle.add(SubElementType.TEXT);
        int index = selectedSubElement == null ? -1 : cycle.indexOf(selectedSubElement);
        selectedSubElement = cycle.get((index + 1) % cycle.size());
    }

    /**
     * TEXT is excluded: Settings keeps widths and heights only for the other three layers.
     */
    private static boolean isResizable(SubElementType subElement) {
        return subElement == SubElementType.BACKGROUND
                || subElement == SubElementType.BAR_MAIN
                || subElement == SubElementType.FOREGROUND;
    }

    /**
     * Returns 1 for the handle centred on the right edge and 2 for the one centred on the bottom
     * edge, testing the right one first. It returns 0 otherwise, and for a null or empty rect.
     * Example: a rect at x 100, y 50, 80 wide and 10 high gives halfHandle 2, centerY 55 and
     * centerX 140, so the right handle is the 5 by 5 square at (178, 53) and the bottom one at
     * (138, 58).
     */
    private static int getResizeHandle(ScreenRect rect, int mouseX, int mouseY) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return 0;
        }
        int handleSize = 5;
        int halfHandle = handleSize / 2;
        int centerY = rect.y() + rect.height() / 2;
        int centerX = rect.x() + rect.width() / 2;
        ScreenRect rightHandle = new ScreenRect(rect.x() + rect.width() - halfHandle, centerY - halfHandle, handleSize, handleSize);
        ScreenRect bottomHandle = new ScreenRect(centerX - halfHandle, rect.y() + rect.height() - halfHandle, handleSize, handleSize);
        if (rightHandle.contains(mouseX, mouseY)) {
            return 1;
        }
        if (bottomHandle.contains(mouseX, mouseY)) {
            return 2;
        }
        return 0;
    }

    /**
     * Uses the same geometry as getResizeHandle, so what is drawn matches what a click hits, and a
     * handle under the mouse gets the hover color. Callers check that the rect is non-null and
     * non-empty.
     */
    private static void drawResizeHandles(class_332 graphics, ScreenRect rect, int mouseX, int mouseY) {
        int handleSize = 5;
        int halfHandle = handleSize / 2;
        int centerY = rect.y() + rect.height() / 2;
        int centerX = rect.x() + rect.width() / 2;
        ScreenRect rightHandle = new ScreenRect(rect.x() + rect.width() - halfHandle, centerY - halfHandle, handleSize, handleSize);
        ScreenRect bottomHandle = new ScreenRect(centerX - halfHandle, rect.y() + rect.height() - halfHandle, handleSize, handleSize);
        int normalColor = 0xA060D840;
        int hoverColor = 0xAAFFFFFF;
        fill(graphics, rightHandle, rightHandle.contains(mouseX, mouseY) ? hoverColor : normalColor);
        fill(graphics, bottomHandle, bottomHandle.contains(mouseX, mouseY) ? hoverColor : normalColor);
    }

    /**
     * Draws four strips one unit thick along the top, bottom, left and right edges, each inside
     * the rect, so the outline does not grow past the rect.
     */
    private static void drawOutline(class_332 graphics, ScreenRect rect, int color) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        graphics.method_25294(rect.x(), rect.y(), rect.x() + rect.width(), rect.y() + 1, color);
        graphics.method_25294(rect.x(), rect.y() + rect.height() - 1, rect.x() + rect.width(), rect.y() + rect.height(), color);
        graphics.method_25294(rect.x(), rect.y(), rect.x() + 1, rect.y() + rect.height(), color);
        graphics.method_25294(rect.x() + rect.width() - 1, rect.y(), rect.x() + rect.width(), rect.y() + rect.height(), color);
    }

    private static void fill(class_332 graphics, ScreenRect rect, int color) {
        graphics.method_25294(rect.x(), rect.y(), rect.x() + rect.width(), rect.y() + rect.height(), color);
    }

    /**
     * BAR_MAIN and any unlisted type share the main outline color.
     */
    private static int colorFor(SubElementType subElement) {
        if (subElement == SubElementType.BACKGROUND) return 0xA00066FF;
        if (subElement == SubElementType.BAR_MAIN) return 0xA060D840;
        if (subElement == SubElementType.FOREGROUND) return 0xA0FF66FF;
        return subElement == SubElementType.TEXT ? 0xA0FFFFFF : 0xA060D840;
    }

    /**
     * Keyboard moves change the live offsets in place; drags use applySubMoveFromSnapshot instead.
     */
    private static void moveSub(SubElementType subElement, int dx, int dy) {
        if (subElement == SubElementType.BACKGROUND) {
            settings.backgroundX += dx;
            settings.backgroundY += dy;
        } else if (subElement == SubElementType.BAR_MAIN) {
            settings.barX += dx;
            settings.barY += dy;
        } else if (subElement == SubElementType.FOREGROUND) {
            settings.overlayX += dx;
            settings.overlayY += dy;
        } else if (subElement == SubElementType.TEXT) {
            settings.textX += dx;
            settings.textY += dy;
        }
    }

    /**
     * Keyboard resize, one step from the current values. The background is at least 10 by 4 with
     * no upper limit, the fill bar is 4 to 256 wide and 1 to 32 high, and the foreground is 10 to
     * 256 wide and 4 to 256 high.
     */
    private static void resizeSub(SubElementType subElement, int dw, int dh) {
        if (subElement == SubElementType.BACKGROUND) {
            settings.backgroundWidth = Math.max(10, settings.backgroundWidth + dw);
            settings.backgroundHeight = Math.max(4, settings.backgroundHeight + dh);
        } else if (subElement == SubElementType.BAR_MAIN) {
            settings.barWidth = clamp(settings.barWidth + dw, 4, 256);
            settings.barHeight = clamp(settings.barHeight + dh, 1, 32);
        } else if (subElement == SubElementType.FOREGROUND) {
            settings.overlayWidth = clamp(settings.overlayWidth + dw, 10, 256);
            settings.overlayHeight = clamp(settings.overlayHeight + dh, 4, 256);
        }
    }

    /**
     * Applies the same delta to all three layers within each layer's own range. For example, +1
     * width with bar width 256 leaves the bar at 256 while background and foreground still grow,
     * so the layers can move apart at the limits.
     */
    private static void resizeWhole(int dw, int dh) {
        if (dw != 0) {
            settings.backgroundWidth = clamp(settings.backgroundWidth + dw, 10, 256);
            settings.barWidth = clamp(settings.barWidth + dw, 4, 256);
            settings.overlayWidth = clamp(settings.overlayWidth + dw, 10, 256);
        }
        if (dh != 0) {
            settings.backgroundHeight = clamp(settings.backgroundHeight + dh, 4, 256);
            settings.barHeight = clamp(settings.barHeight + dh, 1, 32);
            settings.overlayHeight = clamp(settings.overlayHeight + dh, 4, 256);
        }
    }

    /**
     * Uses the same ranges as resizeWhole but starts from the press-time snapshot, so dragging
     * back to the press point restores sizes that were in range.
     */
    private static void applyWholeResizeFromSnapshot(Settings start, int dw, int dh) {
        if (dw != 0) {
            settings.backgroundWidth = clamp(start.backgroundWidth + dw, 10, 256);
            settings.barWidth = clamp(start.barWidth + dw, 4, 256);
            settings.overlayWidth = clamp(start.overlayWidth + dw, 10, 256);
        }
        if (dh != 0) {
            settings.backgroundHeight = clamp(start.backgroundHeight + dh, 4, 256);
            settings.barHeight = clamp(start.barHeight + dh, 1, 32);
            settings.overlayHeight = clamp(start.overlayHeight + dh, 4, 256);
        }
    }

    /**
     * Sets offsets to the snapshot plus the total drag delta; unknown types change nothing.
     */
    private static void applySubMoveFromSnapshot(SubElementType subElement, Settings start, int dx, int dy) {
        if (subElement == SubElementType.BACKGROUND) {
            settings.backgroundX = start.backgroundX + dx;
            settings.backgroundY = start.backgroundY + dy;
        } else if (subElement == SubElementType.BAR_MAIN) {
            settings.barX = start.barX + dx;
            settings.barY = start.barY + dy;
        } else if (subElement == SubElementType.FOREGROUND) {
            settings.overlayX = start.overlayX + dx;
            settings.overlayY = start.overlayY + dy;
        } else if (subElement == SubElementType.TEXT) {
            settings.textX = start.textX + dx;
            settings.textY = start.textY + dy;
        }
    }

    /**
     * Same ranges as resizeSub, applied to the snapshot values.
     */
    private static void applySubResizeFromSnapshot(SubElementType subElement, Settings start, int dw, int dh) {
        if (subElement == SubElementType.BACKGROUND) {
            settings.backgroundWidth = Math.max(10, start.backgroundWidth + dw);
            settings.backgroundHeight = Math.max(4, start.backgroundHeight + dh);
        } else if (subElement == SubElementType.BAR_MAIN) {
            settings.barWidth = clamp(start.barWidth + dw, 4, 256);
            settings.barHeight = clamp(start.barHeight + dh, 1, 32);
        } else if (subElement == SubElementType.FOREGROUND) {
            settings.overlayWidth = clamp(start.overlayWidth + dw, 10, 256);
            settings.overlayHeight = clamp(start.overlayHeight + dh, 4, 256);
        }
    }

    /**
     * Resets only the chosen layer's offsets; the whole-bar totalX and totalY are not touched.
     */
    private static void resetSubPosition(SubElementType subElement) {
        if (subElement == SubElementType.BACKGROUND) {
            settings.backgroundX = defaults.backgroundX;
            settings.backgroundY = defaults.backgroundY;
        } else if (subElement == SubElementType.BAR_MAIN) {
            settings.barX = defaults.barX;
            settings.barY = defaults.barY;
        } else if (subElement == SubElementType.FOREGROUND) {
            settings.overlayX = defaults.overlayX;
            settings.overlayY = defaults.overlayY;
        } else if (subElement == SubElementType.TEXT) {
            settings.textX = defaults.textX;
            settings.textY = defaults.textY;
        }
    }

    /**
     * TEXT has no size here, so a call for it does nothing; the menu offers this item only for
     * resizable layers.
     */
    private static void resetSubSize(SubElementType subElement) {
        if (subElement == SubElementType.BACKGROUND) {
            settings.backgroundWidth = defaults.backgroundWidth;
            settings.backgroundHeight = defaults.backgroundHeight;
        } else if (subElement == SubElementType.BAR_MAIN) {
            settings.barWidth = defaults.barWidth;
            settings.barHeight = defaults.barHeight;
        } else if (subElement == SubElementType.FOREGROUND) {
            settings.overlayWidth = defaults.overlayWidth;
            settings.overlayHeight = defaults.overlayHeight;
        }
    }

    /**
     * Title text for the layer menu; unknown types fall back to the enum constant name.
     */
    private static String friendlySubName(SubElementType subElement) {
        if (subElement == SubElementType.BACKGROUND) return "Background";
        if (subElement == SubElementType.BAR_MAIN) return "Fill";
        if (subElement == SubElementType.FOREGROUND) return "Foreground";
        return subElement == SubElementType.TEXT ? "Text" : subElement.name();
    }

    /**
     * Cycles ALWAYS, WHEN_NOT_FULL, NEVER, then back to ALWAYS; any other value restarts at
     * ALWAYS.
     */
    private static TextBehavior nextText(TextBehavior current) {
        if (current == TextBehavior.ALWAYS) {
            return TextBehavior.WHEN_NOT_FULL;
        }
        return current == TextBehavior.WHEN_NOT_FULL ? TextBehavior.NEVER : TextBehavior.ALWAYS;
    }

    /**
     * Cycles LEFT, CENTER, RIGHT, then back to LEFT; any other value becomes LEFT.
     */
    private static HorizontalAlignment nextAlign(HorizontalAlignment current) {
        if (current == HorizontalAlignment.LEFT) {
            return HorizontalAlignment.CENTER;
        }
        return current == HorizontalAlignment.CENTER ? HorizontalAlignment.RIGHT : HorizontalAlignment.LEFT;
    }

    /**
     * Clears every kind of native selection and drag, so the native editor does not act while this
     * bar takes a click.
     */
    private static void clearNativeEditorSelection() {
        EditModeManager.clearFocusedElement();
        EditModeManager.clearKeyboardSelectedElement();
        EditModeManager.clearKeyboardSelectedSubElement();
        EditModeManager.clearDraggedElement();
        EditModeManager.clearDraggedSubElement();
    }

    /**
     * Resets focus, layer and drag flags and ends any drag by nulling dragStartSettings; the
     * keyboard flag is cleared only when asked.
     */
    private static void clearCompatSelection(boolean clearKeyboard) {
        focused = false;
        selectedSubElement = null;
        draggingMain = false;
        draggingSub = false;
        resizing = false;
        resizingWhole = false;
        dragStartSettings = null;
        if (clearKeyboard) {
            keyboardSelected = false;
        }
    }

    /**
     * Like a supplier, but allowed to throw checked exceptions, which withExtraConfig catches.
     */
    private interface RectSupplier<T> {
        T get() throws Exception;
    }

    /**
     * Temporary swap for geometry: the config holds this bar's settings only while the supplier
     * runs, and finally restores it even on failure. Renderer statics are not swapped here.
     * Returns null when the config is missing or the supplier throws.
     */
    private static <T> T withExtraConfig(RectSupplier<T> supplier) {
        ensureLoaded();
        ClientConfig config = ModConfigManager.getClient();
        if (config == null) {
            return null;
        }
        BASE_CONFIG_SNAPSHOT.capture(config);
        try {
            applySettings(config, settings);
            return supplier.get();
        } catch (Throwable error) {
            rateLimitedError("geometry", error);
            return null;
        } finally {
            BASE_CONFIG_SNAPSHOT.apply(config);
        }
    }

    /**
     * Writes every field that ClientConfigSnapshot saves, so a capture before and an apply after
     * undo it completely. The behavior is forced to STAMINA_ATTRIBUTES and mount health is
     * switched off. The enabled, tooltip and drain flags are not written to the config; the public
     * query methods read them from settings instead.
     */
    private static void applySettings(ClientConfig config, Settings source) {
        config.staminaBarBehavior = StaminaBarBehavior.STAMINA_ATTRIBUTES;
        config.mergeMountHealth = false;
        config.enableMountHealth = false;
        config.staminaBarAnchor = source.anchor;
        config.fadeStaminaWhenFull = source.fadeWhenFull;
        config.showStaminaText = source.showText;
        config.staminaTextAlign = source.textAlign;
        config.enableStaminaForeground = source.enableForeground;
        config.enableStaminaBackground = source.enableBackground;
        config.staminaFillDirection = source.fillDirection;
        config.staminaBackgroundWidth = source.backgroundWidth;
        config.staminaBackgroundHeight = source.backgroundHeight;
        config.staminaBarWidth = source.barWidth;
        config.staminaBarHeight = source.barHeight;
        config.staminaOverlayWidth = source.overlayWidth;
        config.staminaOverlayHeight = source.overlayHeight;
        config.staminaOverlayXOffset = source.overlayX;
        config.staminaOverlayYOffset = source.overlayY;
        config.staminaBarXOffset = source.barX;
        config.staminaBarYOffset = source.barY;
        config.staminaTotalXOffset = source.totalX;
        config.staminaTotalYOffset = source.totalY;
        config.staminaBackgroundXOffset = source.backgroundX;
        config.staminaBackgroundYOffset = source.backgroundY;
        config.staminaTextXOffset = source.textX;
        config.staminaTextYOffset = source.textY;
        config.staminaTextColor = source.textColor;
        config.staminaTextOpacity = source.textOpacity;
        config.staminaTextSize = source.textSize;
    }

    /**
     * Compares field_1687 and field_1724 by identity with the last seen objects. Any change, or a
     * cleared weak reference, resets EXTRA_RENDERER_STATE so values from another world or player
     * are not carried over.
     */
    private static void ensureRendererStateOwner(class_310 minecraftClient) {
        Object world = minecraftClient.field_1687;
        Object player = minecraftClient.field_1724;
        if (lastRenderedWorld.get() != world || lastRenderedPlayer.get() != player) {
            EXTRA_RENDERER_STATE.reset();
            lastRenderedWorld = new WeakReference<>(world);
            lastRenderedPlayer = new WeakReference<>(player);
        }
    }

    /**
     * Opens the library's resize screen for STAMINA_BAR while the shared config holds this bar's
     * settings, so that screen edits them. The config is snapshotted first and stays swapped for
     * the whole session; finishNativeResizeScreen copies the results back and restores it. Needs a
     * class_437 parent from an earlier click and no open session.
     */
    private static void beginNativeResizeScreen() {
        ensureLoaded();
        if (nativeResizeSession || !(activeEditorScreen instanceof class_437 screen)) {
            return;
        }
        ClientConfig config = ModConfigManager.getClient();
        class_310 minecraftClient = class_310.method_1551();
        if (config == null || minecraftClient == null) {
            return;
        }

        NATIVE_RESIZE_SNAPSHOT.capture(config);
        nativeResizeSnapshotValid = true;
        try {
            applySettings(config, settings);
            nativeResizeSession = true;
            minecraftClient.method_1507(new ResizeElementScreen(screen, DraggableElement.STAMINA_BAR));
        } catch (Throwable error) {
            nativeResizeSession = false;
            if (nativeResizeSnapshotValid) {
                NATIVE_RESIZE_SNAPSHOT.apply(config);
            }
            nativeResizeSnapshotValid = false;
            rateLimitedError("open-resize-screen", error);
        }
    }

    /**
     * Ends a session: copies sizes and background offsets out of the config into settings and
     * saves them. It then restores the pre-session config and saves it, so the library's own
     * stamina values are the ones from before the session, and other changes made in the screen
     * are dropped. With no session open it returns at once.
     */
    public static void finishNativeResizeScreen() {
        if (!nativeResizeSession) {
            return;
        }
        ClientConfig config = ModConfigManager.getClient();
        try {
            if (config != null) {
                captureSizesAndBackgroundOffsets(config, settings);
            }
            save();
        } catch (Throwable error) {
            rateLimitedError("finish-resize-screen", error);
        } finally {
            // The restore runs even if copying or saving failed, and the flags are cleared last,
            // so a failure cannot leave a session marked open.
            try {
                if (config != null && nativeResizeSnapshotValid) {
                    NATIVE_RESIZE_SNAPSHOT.apply(config);
                    config.save();
                }
            } catch (Throwable restoreError) {
                rateLimitedError("restore-stamina-after-resize", restoreError);
            }
            nativeResizeSession = false;
            nativeResizeSnapshotValid = false;
        }
    }

    /**
     * Takes only sizes and the background offsets; other offsets and the text and visual options
     * set in the resize screen do not carry over.
     */
    private static void captureSizesAndBackgroundOffsets(ClientConfig config, Settings target) {
        target.backgroundWidth = config.staminaBackgroundWidth;
        target.backgroundHeight = config.staminaBackgroundHeight;
        target.barWidth = config.staminaBarWidth;
        target.barHeight = config.staminaBarHeight;
        target.overlayWidth = config.staminaOverlayWidth;
        target.overlayHeight = config.staminaOverlayHeight;
        target.backgroundX = config.staminaBackgroundXOffset;
        target.backgroundY = config.staminaBackgroundYOffset;
    }

    /**
     * The first call seeds settings from the library config, or from fallback values when the
     * config is null. It then lowers totalY by 12 before taking defaults, so both defaults and a
     * first-run bar sit 12 units off the library bar's total Y offset. Values from the file then
     * override the seeds, and a read error is printed while the seeded values are kept.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        ClientConfig config = ModConfigManager.getClient();
        settings = Settings.fromDrb(config);
        settings.totalY -= 12;
        defaults = settings.copy();
        // A missing file means a first run; nothing is written until the first save.
        if (Files.exists(CONFIG_PATH)) {
            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                PROPS.clear();
                PROPS.load(input);
                settings.read(PROPS);
            } catch (Exception error) {
                System.err.println("[DRB Stamina Attributes Addon] Could not read config, using defaults: " + error.getMessage());
            }
        }
    }

    /**
     * Rewrites the whole file from the current settings and does nothing before loading. I/O
     * errors are printed, and the in-memory settings stay as they are.
     */
    private static void save() {
        if (!loaded || settings == null) {
            return;
        }
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            PROPS.clear();
            settings.write(PROPS);
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                PROPS.store(output, "Dynamic RPG Resource Bars - Stamina Attributes Addon");
            }
        } catch (IOException error) {
            System.err.println("[DRB Stamina Attributes Addon] Could not save config: " + error.getMessage());
        }
    }

    /**
     * Copies the six width and height fields; offsets are left alone.
     */
    private static void copySizes(Settings source, Settings target) {
        target.backgroundWidth = source.backgroundWidth;
        target.backgroundHeight = source.backgroundHeight;
        target.barWidth = source.barWidth;
        target.barHeight = source.barHeight;
        target.overlayWidth = source.overlayWidth;
        target.overlayHeight = source.overlayHeight;
    }

    /**
     * Visual options only: drain direction is copied, but enabled and the tooltip flag are not.
     */
    private static void copyVisuals(Settings source, Settings target) {
        target.fadeWhenFull = source.fadeWhenFull;
        target.showText = source.showText;
        target.textAlign = source.textAlign;
        target.enableForeground = source.enableForeground;
        target.enableBackground = source.enableBackground;
        target.fillDirection = source.fillDirection;
        target.drainRightToLeft = source.drainRightToLeft;
        target.textColor = source.textColor;
        target.textOpacity = source.textOpacity;
        target.textSize = source.textSize;
    }

    /**
     * Returns min when value is below min and max when value is above max; for example clamp(300,
     * 4, 256) = 256 and clamp(0, 1, 32) = 1.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Prints at most one error per five-second window, and that window is shared by every context.
     * Errors inside the window are dropped, not queued, so only the first error of a burst shows.
     */
    private static void rateLimitedError(String context, Throwable error) {
        long now = System.currentTimeMillis();
        if (now - lastErrorTime > 5000) {
            lastErrorTime = now;
            System.err.println("[DRB Stamina Attributes Addon] Error during " + context + ": " + error);
        }
    }

    /**
     * Everything this bar persists. enabled, disableHeldItemTooltip and drainRightToLeft exist
     * only here; the other fields match the stamina fields of ClientConfig one for one, and
     * applySettings pushes them there.
     */
    private static final class Settings {
        boolean enabled = true;
        boolean disableHeldItemTooltip = false;
        boolean drainRightToLeft = true;
        HUDPositioning.BarPlacement anchor;
        boolean fadeWhenFull;
        TextBehavior showText;
        HorizontalAlignment textAlign;
        boolean enableForeground;
        boolean enableBackground;
        FillDirection fillDirection;

        int backgroundWidth;
        int backgroundHeight;
        int barWidth;
        int barHeight;
        int overlayWidth;
        int overlayHeight;
        int overlayX;
        int overlayY;
        int barX;
        int barY;
        int totalX;
        int totalY;
        int backgroundX;
        int backgroundY;
        int textX;
        int textY;
        int textColor;
        int textOpacity;
        float textSize;

        /**
         * With a config, copies its stamina values. Without one, it uses built-in fallbacks, and
         * fields not set there keep Java defaults of 0 and false, so every offset except bar and
         * text starts at 0 and fadeWhenFull is off.
         */
        static Settings fromDrb(ClientConfig config) {
            Settings result = new Settings();
            if (config == null) {
                result.anchor = HUDPositioning.BarPlacement.HUNGER;
                result.showText = TextBehavior.ALWAYS;
                result.textAlign = HorizontalAlignment.CENTER;
                result.fillDirection = FillDirection.HORIZONTAL;
                result.enableBackground = true;
                result.enableForeground = false;
                result.backgroundWidth = 80;
                result.backgroundHeight = 10;
                result.barWidth = 74;
                result.barHeight = 4;
                result.overlayWidth = 80;
                result.overlayHeight = 10;
                result.barX = 3;
                result.barY = 3;
                result.textX = 3;
                result.textY = 3;
                result.textColor = 0xFFFFFF;
                result.textOpacity = 200;
                result.textSize = 1.0f;
                return result;
            }

            result.anchor = config.staminaBarAnchor;
            result.fadeWhenFull = config.fadeStaminaWhenFull;
            result.showText = config.showStaminaText;
            result.textAlign = config.staminaTextAlign;
            result.enableForeground = config.enableStaminaForeground;
            result.enableBackground = config.enableStaminaBackground;
            result.fillDirection = config.staminaFillDirection;
            result.backgroundWidth = config.staminaBackgroundWidth;
            result.backgroundHeight = config.staminaBackgroundHeight;
            result.barWidth = config.staminaBarWidth;
            result.barHeight = config.staminaBarHeight;
            result.overlayWidth = config.staminaOverlayWidth;
            result.overlayHeight = config.staminaOverlayHeight;
            result.overlayX = config.staminaOverlayXOffset;
            result.overlayY = config.staminaOverlayYOffset;
            result.barX = config.staminaBarXOffset;
            result.barY = config.staminaBarYOffset;
            result.totalX = config.staminaTotalXOffset;
            result.totalY = config.staminaTotalYOffset;
            result.backgroundX = config.staminaBackgroundXOffset;
            result.backgroundY = config.staminaBackgroundYOffset;
            result.textX = config.staminaTextXOffset;
            result.textY = config.staminaTextYOffset;
            result.textColor = config.staminaTextColor;
            result.textOpacity = config.staminaTextOpacity;
            result.textSize = config.staminaTextSize;
            return result;
        }

        /**
         * Used for press-time snapshots and for defaults; every field is copied, so edits to the
         * copy never reach the original.
         */
        Settings copy() {
            Settings copy = new Settings();
            copy.enabled = enabled;
            copy.disableHeldItemTooltip = disableHeldItemTooltip;
            copy.drainRightToLeft = drainRightToLeft;
            copy.anchor = anchor;
            copy.fadeWhenFull = fadeWhenFull;
            copy.showText = showText;
            copy.textAlign = textAlign;
            copy.enableForeground = enableForeground;
            copy.enableBackground = enableBackground;
            copy.fillDirection = fillDirection;
            copy.backgroundWidth = backgroundWidth;
            copy.backgroundHeight = backgroundHeight;
            copy.barWidth = barWidth;
            copy.barHeight = barHeight;
            copy.overlayWidth = overlayWidth;
            copy.overlayHeight = overlayHeight;
            copy.overlayX = overlayX;
            copy.overlayY = overlayY;
            copy.barX = barX;
            copy.barY = barY;
            copy.totalX = totalX;
            copy.totalY = totalY;
            copy.backgroundX = backgroundX;
            copy.backgroundY = backgroundY;
            copy.textX = textX;
            copy.textY = textY;
            copy.textColor = textColor;
            copy.textOpacity = textOpacity;
            copy.textSize = textSize;
            return copy;
        }

        /**
         * Each key keeps the current value when it is missing or unparsable. totalX and totalY
         * first try totalXOffset and totalYOffset, then xOffset and yOffset, then the current
         * value.
         */
        void read(Properties props) {
            enabled = bool(props, "enabled", enabled);
            disableHeldItemTooltip = bool(props, "disableHeldItemTooltip", disableHeldItemTooltip);
            drainRightToLeft = bool(props, "drainRightToLeft", drainRightToLeft);
            anchor = enumVal(props, "anchor", anchor, HUDPositioning.BarPlacement.class);
            fadeWhenFull = bool(props, "fadeWhenFull", fadeWhenFull);
            showText = enumVal(props, "showText", showText, TextBehavior.class);
            textAlign = enumVal(props, "textAlign", textAlign, HorizontalAlignment.class);
            enableForeground = bool(props, "enableForeground", enableForeground);
            enableBackground = bool(props, "enableBackground", enableBackground);
            fillDirection = enumVal(props, "fillDirection", fillDirection, FillDirection.class);
            backgroundWidth = integer(props, "backgroundWidth", backgroundWidth);
            backgroundHeight = integer(props, "backgroundHeight", backgroundHeight);
            barWidth = integer(props, "barWidth", barWidth);
            barHeight = integer(props, "barHeight", barHeight);
            overlayWidth = integer(props, "overlayWidth", overlayWidth);
            overlayHeight = integer(props, "overlayHeight", overlayHeight);
            overlayX = integer(props, "overlayXOffset", overlayX);
            overlayY = integer(props, "overlayYOffset", overlayY);
            barX = integer(props, "barXOffset", barX);
            barY = integer(props, "barYOffset", barY);
            totalX = integer(props, "totalXOffset", integer(props, "xOffset", totalX));
            totalY = integer(props, "totalYOffset", integer(props, "yOffset", totalY));
            backgroundX = integer(props, "backgroundXOffset", backgroundX);
            backgroundY = integer(props, "backgroundYOffset", backgroundY);
            textX = integer(props, "textXOffset", textX);
            textY = integer(props, "textYOffset", textY);
            textColor = integer(props, "textColor", textColor);
            textOpacity = integer(props, "textOpacity", textOpacity);
            textSize = floating(props, "textSize", textSize);
        }

        /**
         * Uses the same keys that read accepts, plus configVersion 4; enum values are written by
         * their constant names.
         */
        void write(Properties props) {
            put(props, "configVersion", 4);
            put(props, "enabled", enabled);
            put(props, "disableHeldItemTooltip", disableHeldItemTooltip);
            put(props, "drainRightToLeft", drainRightToLeft);
            put(props, "anchor", anchor.name());
            put(props, "fadeWhenFull", fadeWhenFull);
            put(props, "showText", showText.name());
            put(props, "textAlign", textAlign.name());
            put(props, "enableForeground", enableForeground);
            put(props, "enableBackground", enableBackground);
            put(props, "fillDirection", fillDirection.name());
            put(props, "backgroundWidth", backgroundWidth);
            put(props, "backgroundHeight", backgroundHeight);
            put(props, "barWidth", barWidth);
            put(props, "barHeight", barHeight);
            put(props, "overlayWidth", overlayWidth);
            put(props, "overlayHeight", overlayHeight);
            put(props, "overlayXOffset", overlayX);
            put(props, "overlayYOffset", overlayY);
            put(props, "barXOffset", barX);
            put(props, "barYOffset", barY);
            put(props, "totalXOffset", totalX);
            put(props, "totalYOffset", totalY);
            put(props, "backgroundXOffset", backgroundX);
            put(props, "backgroundYOffset", backgroundY);
            put(props, "textXOffset", textX);
            put(props, "textYOffset", textY);
            put(props, "textColor", textColor);
            put(props, "textOpacity", textOpacity);
            put(props, "textSize", textSize);
        }

        /**
         * Stores each value as its String.valueOf text, for example true as "true" and 1.25f as
         * "1.25".
         */
        private static void put(Properties props, String key, Object value) {
            props.setProperty(key, String.valueOf(value));
        }

        private static boolean bool(Properties props, String key, boolean fallback) {
            try {
                // parseBoolean does not throw and reads any text other than "true" as false, so
                // only "true" or "false", ignoring case, is read; other text keeps the fallback.
                String value = props.getProperty(key, String.valueOf(fallback));
                if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                    return fallback;
                }
                return Boolean.parseBoolean(value);
            } catch (Exception ignored) {
                return fallback;
            }
        }

        /**
         * A missing key parses the fallback's own text and returns it; any parse failure also
         * returns the fallback, so "12px" keeps the current value.
         */
        private static int integer(Properties props, String key, int fallback) {
            try {
                return Integer.parseInt(props.getProperty(key, String.valueOf(fallback)));
            } catch (Exception ignored) {
                return fallback;
            }
        }

        private static float floating(Properties props, String key, float fallback) {
            try {
                return Float.parseFloat(props.getProperty(key, String.valueOf(fallback)));
            } catch (Exception ignored) {
                return fallback;
            }
        }

        /**
         * Names must match a constant exactly, including case, because Enum.valueOf is used, and
         * unknown names keep the fallback. If the fallback is null, fallback.name() throws inside
         * the try, so null is returned.
         */
        private static <E extends Enum<E>> E enumVal(Properties props, String key, E fallback, Class<E> type) {
            try {
                return Enum.valueOf(type, props.getProperty(key, fallback.name()));
            } catch (Exception ignored) {
                return fallback;
            }
        }
    }

    /**
     * Holds exactly the 29 ClientConfig fields that applySettings writes, so capture followed by
     * apply puts every one of them back.
     */
    private static final class ClientConfigSnapshot {
        StaminaBarBehavior staminaBarBehavior;
        boolean mergeMountHealth;
        boolean enableMountHealth;
        HUDPositioning.BarPlacement staminaBarAnchor;
        boolean fadeStaminaWhenFull;
        TextBehavior showStaminaText;
        HorizontalAlignment staminaTextAlign;
        boolean enableStaminaForeground;
        boolean enableStaminaBackground;
        FillDirection staminaFillDirection;
        int staminaBackgroundWidth;
        int staminaBackgroundHeight;
        int staminaBarWidth;
        int staminaBarHeight;
        int staminaOverlayWidth;
        int staminaOverlayHeight;
        int staminaOverlayXOffset;
        int staminaOverlayYOffset;
        int staminaBarXOffset;
        int staminaBarYOffset;
        int staminaTotalXOffset;
        int staminaTotalYOffset;
        int staminaBackgroundXOffset;
        int staminaBackgroundYOffset;
        int staminaTextXOffset;
        int staminaTextYOffset;
        int staminaTextColor;
        int staminaTextOpacity;
        float staminaTextSize;

        /**
         * Reads the current values; callers run it right before applySettings overwrites them.
         */
        void capture(ClientConfig config) {
            staminaBarBehavior = config.staminaBarBehavior;
            mergeMountHealth = config.mergeMountHealth;
            enableMountHealth = config.enableMountHealth;
            staminaBarAnchor = config.staminaBarAnchor;
            fadeStaminaWhenFull = config.fadeStaminaWhenFull;
            showStaminaText = config.showStaminaText;
            staminaTextAlign = config.staminaTextAlign;
            enableStaminaForeground = config.enableStaminaForeground;
            enableStaminaBackground = config.enableStaminaBackground;
            staminaFillDirection = config.staminaFillDirection;
            staminaBackgroundWidth = config.staminaBackgroundWidth;
            staminaBackgroundHeight = config.staminaBackgroundHeight;
            staminaBarWidth = config.staminaBarWidth;
            staminaBarHeight = config.staminaBarHeight;
            staminaOverlayWidth = config.staminaOverlayWidth;
            staminaOverlayHeight = config.staminaOverlayHeight;
            staminaOverlayXOffset = config.staminaOverlayXOffset;
            staminaOverlayYOffset = config.staminaOverlayYOffset;
            staminaBarXOffset = config.staminaBarXOffset;
            staminaBarYOffset = config.staminaBarYOffset;
            staminaTotalXOffset = config.staminaTotalXOffset;
            staminaTotalYOffset = config.staminaTotalYOffset;
            staminaBackgroundXOffset = config.staminaBackgroundXOffset;
            staminaBackgroundYOffset = config.staminaBackgroundYOffset;
            staminaTextXOffset = config.staminaTextXOffset;
            staminaTextYOffset = config.staminaTextYOffset;
            staminaTextColor = config.staminaTextColor;
            staminaTextOpacity = config.staminaTextOpacity;
            staminaTextSize = config.staminaTextSize;
        }

        /**
         * Writes every saved field back, undoing any applySettings since the matching capture.
         */
        void apply(ClientConfig config) {
            config.staminaBarBehavior = staminaBarBehavior;
            config.mergeMountHealth = mergeMountHealth;
            config.enableMountHealth = enableMountHealth;
            config.staminaBarAnchor = staminaBarAnchor;
            config.fadeStaminaWhenFull = fadeStaminaWhenFull;
            config.showStaminaText = showStaminaText;
            config.staminaTextAlign = staminaTextAlign;
            config.enableStaminaForeground = enableStaminaForeground;
            config.enableStaminaBackground = enableStaminaBackground;
            config.staminaFillDirection = staminaFillDirection;
            config.staminaBackgroundWidth = staminaBackgroundWidth;
            config.staminaBackgroundHeight = staminaBackgroundHeight;
            config.staminaBarWidth = staminaBarWidth;
            config.staminaBarHeight = staminaBarHeight;
            config.staminaOverlayWidth = staminaOverlayWidth;
            config.staminaOverlayHeight = staminaOverlayHeight;
            config.staminaOverlayXOffset = staminaOverlayXOffset;
            config.staminaOverlayYOffset = staminaOverlayYOffset;
            config.staminaBarXOffset = staminaBarXOffset;
            config.staminaBarYOffset = staminaBarYOffset;
            config.staminaTotalXOffset = staminaTotalXOffset;
            config.staminaTotalYOffset = staminaTotalYOffset;
            config.staminaBackgroundXOffset = staminaBackgroundXOffset;
            config.staminaBackgroundYOffset = staminaBackgroundYOffset;
            config.staminaTextXOffset = staminaTextXOffset;
            config.staminaTextYOffset = staminaTextYOffset;
            config.staminaTextColor = staminaTextColor;
            config.staminaTextOpacity = staminaTextOpacity;
            config.staminaTextSize = staminaTextSize;
        }
    }

    /**
     * Copy of the renderer's static animation state, read and written through
     * StaminaBarRendererAccessor, so two bars can take turns with the one static renderer.
     */
    private static final class RendererState {
        float lastStamina;
        long fullStaminaStartTime;
        boolean staminaBarSetVisible;
        long staminaBarDisabledStartTime;
        float lastMountHealth;
        float lastMountMaxHealth;
        long fullMountHealthStartTime;
        float previousValue;
        float previousMax;
        boolean wasMounted;
        final List<Object> fadingChunks = new ArrayList<>();

        RendererState() {
            reset();
        }

        /**
         * Starting values for a new owner: floats at -1, timestamps at 0, visible true, wasMounted
         * false and no fading chunks.
         */
        void reset() {
            lastStamina = -1f;
            fullStaminaStartTime = 0L;
            staminaBarSetVisible = true;
            staminaBarDisabledStartTime = 0L;
            lastMountHealth = -1f;
            lastMountMaxHealth = -1f;
            fullMountHealthStartTime = 0L;
            previousValue = -1f;
            previousMax = -1f;
            wasMounted = false;
            fadingChunks.clear();
        }

        /**
         * Copies the chunk elements into this object's own list, so later changes to the
         * renderer's list do not alter the saved state; the element objects themselves are shared.
         */
        void capture() {
            lastStamina = StaminaBarRendererAccessor.drbsa$getLastStamina();
            fullStaminaStartTime = StaminaBarRendererAccessor.drbsa$getFullStaminaStartTime();
            staminaBarSetVisible = StaminaBarRendererAccessor.drbsa$getStaminaBarSetVisible();
            staminaBarDisabledStartTime = StaminaBarRendererAccessor.drbsa$getStaminaBarDisabledStartTime();
            lastMountHealth = StaminaBarRendererAccessor.drbsa$getLastMountHealth();
            lastMountMaxHealth = StaminaBarRendererAccessor.drbsa$getLastMountMaxHealth();
            fullMountHealthStartTime = StaminaBarRendererAccessor.drbsa$getFullMountHealthStartTime();
            previousValue = StaminaBarRendererAccessor.drbsa$getPreviousValue();
            previousMax = StaminaBarRendererAccessor.drbsa$getPreviousMax();
            wasMounted = StaminaBarRendererAccessor.drbsa$getWasMounted();
            fadingChunks.clear();
            fadingChunks.addAll(StaminaBarRendererAccessor.drbsa$getFadingChunks());
        }

        /**
         * Refills the renderer's list in place instead of replacing it, so the renderer keeps its
         * own list object.
         */
        void apply() {
            StaminaBarRendererAccessor.drbsa$setLastStamina(lastStamina);
            StaminaBarRendererAccessor.drbsa$setFullStaminaStartTime(fullStaminaStartTime);
            StaminaBarRendererAccessor.drbsa$setStaminaBarSetVisible(staminaBarSetVisible);
            StaminaBarRendererAccessor.drbsa$setStaminaBarDisabledStartTime(staminaBarDisabledStartTime);
            StaminaBarRendererAccessor.drbsa$setLastMountHealth(lastMountHealth);
            StaminaBarRendererAccessor.drbsa$setLastMountMaxHealth(lastMountMaxHealth);
            StaminaBarRendererAccessor.drbsa$setFullMountHealthStartTime(fullMountHealthStartTime);
            StaminaBarRendererAccessor.drbsa$setPreviousValue(previousValue);
            StaminaBarRendererAccessor.drbsa$setPreviousMax(previousMax);
            StaminaBarRendererAccessor.drbsa$setWasMounted(wasMounted);
            List<Object> rendererChunks = StaminaBarRendererAccessor.drbsa$getFadingChunks();
            rendererChunks.clear();
            rendererChunks.addAll(fadingChunks);
        }
    }
}
