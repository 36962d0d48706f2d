package unnamed;

public interface SelectionCallback {
    /**
     * Receives the chosen item together with its index in the list.
     */
    void onSelect(SelectableItem item, int selectedItemPosition);
}
