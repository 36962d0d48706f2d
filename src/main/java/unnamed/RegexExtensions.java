/*
 * Extension helper that wraps a non-null Pattern in a new PatternMatcher.
 */
package unnamed;

import java.util.regex.Pattern;

public class RegexExtensions extends BaseExtensions {

    @MethodMarker2
    @NotNull
    public static final PatternMatcher asMatcher(@NotNull Pattern $this$asMatcher) {
        Intrinsics.checkNotNullParameter($this$asMatcher, "<this>");
        return new PatternMatcher($this$asMatcher);
    }
}
