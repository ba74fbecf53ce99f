package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's HUD editor state: edit mode and which element is focused, selected or dragged. */
public final class EditModeManager {
    private static boolean editModeEnabled;
    private static DraggableElement focusedElement;
    private static DraggableElement keyboardSelectedElement;
    private static DraggableElement draggedElement;

    private EditModeManager() {
    }

    public static boolean isEditModeEnabled() {
        return editModeEnabled;
    }

    public static void setEditModeEnabled(boolean enabled) {
        editModeEnabled = enabled;
    }

    public static DraggableElement getFocusedElement() {
        return focusedElement;
    }

    public static void setFocusedElement(DraggableElement element) {
        focusedElement = element;
    }

    public static void clearFocusedElement() {
        focusedElement = null;
    }

    public static DraggableElement getKeyboardSelectedElement() {
        return keyboardSelectedElement;
    }

    public static void setKeyboardSelectedElement(DraggableElement element) {
        keyboardSelectedElement = element;
    }

    public static void clearKeyboardSelectedElement() {
        keyboardSelectedElement = null;
    }

    /** The stand-in editor selects no layers of its own, so there is no layer selection to clear. */
    public static void clearKeyboardSelectedSubElement() {
    }

    public static DraggableElement getDraggedElement() {
        return draggedElement;
    }

    public static void setDraggedElement(DraggableElement element) {
        draggedElement = element;
    }

    public static void clearDraggedElement() {
        draggedElement = null;
    }

    /** The stand-in editor drags no layers of its own. */
    public static void clearDraggedSubElement() {
    }
}
