package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Set;

/**
 * Helper methods for creating common {@link Object#equals} methods.
 */
@PublicApi
public final class Equalities {

    /**
     * Public, but it always throws, so no instance can exist.
     */
    public Equalities() {
        throw new AssertionError("Uninstantiable");
    }

    /**
     * Compares two bundles using their high-level equals
     * @param a1 The first Bundle to compare
     * @param a2 The second Bundle to compare
     * @return True if the same keys contain equal values in a1 and a2
     */
    @PublicApi
    public static boolean bundlesEqual(Bundle a1, Bundle a2) {
        // Two nulls are equal; one null against a bundle is not.
        if (a1 == null || a2 == null) {
            return a1 == a2;
        }
        // An equal size plus containsAll makes the key sets equal.
        if (a1.size() != a2.size()) {
            return false;
        }
        Set<String> keys = a1.keySet();
        if (!keys.containsAll(a2.keySet())) {
            return false;
        }
        for (String key : keys) {
            // Values use objectsEqual, so arrays and nested bundles compare by reference.
            if (!objectsEqual(a1.get(key), a2.get(key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Note, avoid using this for arrays, since arrays do not override equals.
     *
     * @param a the first object to compare
     * @param b the second object to compare
     * @return if a and b, both null or a.equals(b)
     */
    @PublicApi
    public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @PublicApi
    public static int hashAll(Object ... params) {
        // Order matters and null elements are allowed. A null params array hashes to 0.
        return Arrays.hashCode(params);
    }

    /**
     * @param instance the instance to describe
     * @return a new {@link ToStringHelper} for the given instance
     */
    @PublicApi
    public static ToStringHelper wrap(Object instance) {
        return new ToStringHelper(instance);
    }
}
