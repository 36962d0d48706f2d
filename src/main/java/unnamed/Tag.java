package unnamed;

import androidx.annotation.NonNull;

/** An element name known to the HTML tokenizer, with how it is parsed. */
public class Tag {

    /** Any name that was not registered. */
    public static final Tag UNKNOWN = new Tag("<unknown>", false, true);

    @NonNull
    public final String name;
    /** The element has content and an end tag, and is handed over whole. */
    public final boolean closed;
    /** The tokenizer reads the element's attributes. */
    public final boolean hasAttributes;

    public Tag(@NonNull String name, boolean closed, boolean hasAttributes) {
        this.name = name;
        this.closed = closed;
        this.hasAttributes = hasAttributes;
    }

    @Override
    public String toString() {
        return name;
    }
}
