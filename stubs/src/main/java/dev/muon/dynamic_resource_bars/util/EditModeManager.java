package dev.muon.dynamic_resource_bars.util;

/** Stand-in for the resource-bars mod's HUD editor state: edit mode and what is selected or dragged. */
public final class EditModeManager {
    private static boolean editModeEnabled;
    private static DraggableElement focusedElement;
    private static DraggableElement keyboardSelectedElement;
    private static SubElementType keyboardSelectedSubElement;
    private static DraggableElement draggedElement;
    private static SubElementType draggedSubElement;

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

    public static void clearKeyboardSelectedSubElement() {
        keyboardSelectedSubElement = null;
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

    public static void clearDraggedSubElement() {
        draggedSubElement = null;
    }
}
