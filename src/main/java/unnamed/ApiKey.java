/*
 * Pairs an API object with its optional options as a value key, with equality and hash both
 * derived from exactly that pair. Two keys built from equal api and options therefore match in
 * hash-based collections, and the static of factory and the constructor build the same thing.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.q;

public final class ApiKey<O extends j> {
    public final boolean enabled = false;
    /**
     * Computed once in the constructor from api and options; both are final, so the stored hash
     * stays consistent with equals.
     */
    public final int hash;
    public final q<O> api;
    @Nullable
    public final O options;

    public static <O extends j> ApiKey<O> of(q<O> api, @Nullable O options) {
        return new ApiKey<>(api, options);
    }

    public ApiKey(q<O> api, @Nullable O options) {
        this.api = api;
        this.options = options;
        this.hash = Equalities.hashAll(this.api, this.options);
    }

    public final String getApiName() {
        return this.api.d();
    }

    public final c<?> getClient() {
        return this.api.c();
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ApiKey)) {
            return false;
        } else {
            ApiKey<?> key = (ApiKey<?>) other;
            // Compares the same two fields that fed the hash, so equal keys always carry equal
            // hashes.
            return Equalities.objectsEqual(this.api, key.api) && Equalities.objectsEqual(this.options, key.options);
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    /**
     * enabled is fixed at false, so this always returns false.
     */
    public final boolean isOptionless() {
        return this.enabled;
    }
}
