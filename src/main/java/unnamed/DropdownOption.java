package unnamed;

/**
 * One entry of a filterable dropdown: the text shown and its index in the field's value list,
 * which survives filtering.
 */
public class DropdownOption {
    public final int index;
    public final String text;

    public DropdownOption(int index, String text) {
        this.index = index;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
