package unnamed;

/**
 * A view that lets the user pick a colour and reports picks to its SelectionCallback.
 */
public interface ColorPicker {
    /** Shows the given colour without reporting it back. */
    void setColor(int color);

    void setAlphaSliderVisible(boolean visible);

    void setOnColorChangedListener(SelectionCallback callback);
}
