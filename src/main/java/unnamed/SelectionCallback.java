package unnamed;

public interface SelectionCallback {
    /**
     * Receives the colour chosen in a picker, together with that picker.
     */
    void onSelect(ColorPicker source, int color);
}
