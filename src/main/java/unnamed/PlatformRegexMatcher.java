/*
 * Platform helper that returns a ThreadLocalRandomAdapter when JavaVersion.majorVersion is at
 * least 34 or unknown, and otherwise defers to the base. It also looks up regex named groups
 * through java.util.regex.Matcher.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public class PlatformRegexMatcher extends PlatformRegexBase {

    @Override
    @NotNull
    public PlatformHelper createPlatformHelper() {
        return isPlatformAtLeast(34) ? new ThreadLocalRandomAdapter() : super.createPlatformHelper();
    }

    public final boolean isPlatformAtLeast(int version) {
        Integer num = JavaVersion.majorVersion;
        // A null major version counts as new enough, so an unknown version takes the newer branch.
        return num == null || num.intValue() >= version;
    }

    @Override
    @Nullable2
    public MatchGroup findNamedGroup(@NotNull MatchResult matchResult, @NotNull String name) {
        Intrinsics.checkNotNullParameter(matchResult, "matchResult");
        Intrinsics.checkNotNullParameter(name, "name");
        // Only a Matcher supports lookup by name here; any other MatchResult ends in
        // UnsupportedOperationException.
        if (!(matchResult instanceof Matcher)) {
            matchResult = null;
        }
        Matcher m = (Matcher) matchResult;
        if (m == null) {
            throw new UnsupportedOperationException("Retrieving groups by name is not supported on this platform.");
        }
        // The range is inclusive, hence end minus one: start 2 and end 5 give 2..4. A group that
        // took no part in the match has start -1, so the method returns null.
        IntRange range = new IntRange(m.start(name), m.end(name) - 1);
        if (range.getStart().intValue() >= 0) {
            String group = m.group(name);
            Intrinsics.checkNotNullExpressionValue(group, "matcher.group(name)");
            return new MatchGroup(group, range);
        }
        return null;
    }
}
