package unnamed;

import androidx.annotation.NonNull;

/** Turns element names into {@link Tag}s. */
public interface TagFactory {

    @NonNull
    Tag getTag(@NonNull String name);

    /** The tag of the name in chars[offset, offset + length). */
    @NonNull
    Tag createTag(@NonNull char[] chars, int offset, int length);
}
