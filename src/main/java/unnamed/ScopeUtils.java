/*
 * Converts between scope strings and Scope objects in both directions. Each Collection or Set
 * overload copies its input into an array and delegates to the array version.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@PublicApi
public final class ScopeUtils {
    @PublicApi
    public static Set<Scope> parseScopes(Collection<String> scopeStrings) {
        Preconditions2.checkNotNull(scopeStrings, "scopeStrings can't be null.");
        return parseScopes(scopeStrings.toArray(new String[scopeStrings.size()]));
    }

    @PublicApi
    public static Set<Scope> parseScopes(String... scopeStrings) {
        Preconditions2.checkNotNull(scopeStrings, "scopeStrings can't be null.");
        // Capacity matches the input count, but empty or null strings are skipped and the HashSet
        // keeps equal Scope objects once, so the result can be smaller; ("a", "", null) gives one
        // scope.
        Set<Scope> scopes = new HashSet<>(scopeStrings.length);
        String[] values = scopeStrings;
        int length = scopeStrings.length;

        for(int i = 0; i < length; ++i) {
            String scopeString = values[i];
            if (!TextUtils.isEmpty(scopeString)) {
                scopes.add(new Scope(scopeString));
            }
        }

        return scopes;
    }

    @PublicApi
    public static String[] toScopeStrings(Set<Scope> scopes) {
        Preconditions2.checkNotNull(scopes, "scopes can't be null.");
        // The array follows the set's iteration order, which need not match the order scopes were
        // added.
        return scopeArrayToStrings(scopes.toArray(new Scope[scopes.size()]));
    }

    @PublicApi
    public static String[] scopeArrayToStrings(Scope[] scopes) {
        Preconditions2.checkNotNull(scopes, "scopes can't be null.");
        String[] scopeStrings = new String[scopes.length];

        for(int i = 0; i < scopes.length; ++i) {
            // Each scope yields one string, at the same position as in the input array.
            scopeStrings[i] = scopes[i].j();
        }

        return scopeStrings;
    }
}
