/*
 * Wraps a Uri so that equality and hashing depend only on that Uri, which lets keys made from
 * equal Uris match in hash-based collections.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class UriKey {
    public final Uri uri;

    public UriKey(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UriKey)) {
            return false;
        }

        // Delegates to Equalities, so two wrappers of equal Uris compare equal.
        return Equalities.objectsEqual(((UriKey)other).uri, this.uri);
    }

    @Override
    public final int hashCode() {
        return Equalities.hashAll(this.uri);
    }
}
