package unnamed;

/**
 * A screen that edits an element: it reports the display mode picked for it, -1 meaning the mode
 * is left unchanged.
 */
public interface ElementEditableInterface {
    int getSelectedModeIndex();
}
