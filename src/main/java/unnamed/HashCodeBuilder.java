/*
 * Accumulates a hash by starting at 1 and, for each value, multiplying by PRIME (31) and adding
 * the value's hash, with 0 for null. Booleans add 1 or 0; for example, appending true then false
 * gives (31 + 1) * 31 + 0 = 992.
 */
package unnamed;

import androidx.annotation.Nullable;

public class HashCodeBuilder {
    @Marker
    public static int PRIME = 31;

    public int hash = 1;

    @PublicApi
    public HashCodeBuilder append(@Nullable Object value) {
        hash = PRIME * hash + ((value == null) ? 0 : value.hashCode());
        return this;
    }

    public final HashCodeBuilder appendBoolean(boolean value) {
        hash = PRIME * hash + (value ? 1 : 0);
        return this;
    }

    @PublicApi
    public int toHashCode() {
        return hash;
    }
}
