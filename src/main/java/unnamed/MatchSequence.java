/*
 * Wraps a Matcher's current match on the given input as one match result, exposing the matched
 * value, its range, groups and destructuring. The group-value list is built on first request and
 * then reused. next runs a fresh matcher of the same pattern over the same input, so this object's
 * matcher is never advanced.
 */
package unnamed;

import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public final class MatchSequence implements MatchResultBase {
    @NotNull
    public final ElementCollection groupCollection;
    @Nullable2
    public List<String> groupValues;
    @NotNull
    public final CharSequence input;
    @NotNull
    public final Matcher matcher;

    /**
     * Returns the same object as getMatcherResult.
     */
    public static final MatchResult access$getMatcher$p(MatchSequence $this) {
        return $this.getMatcherResult();
    }

    public MatchSequence(@NotNull Matcher matcher, @NotNull CharSequence input) {
        Intrinsics.checkNotNullParameter(matcher, "matcher");
        Intrinsics.checkNotNullParameter(input, "input");
        this.matcher = matcher;
        this.input = input;
        this.groupCollection = new MatchGroupCollection(this);
    }

    @Override
    @NotNull
    public Destructured getDestructured() {
        return DestructuredHelper.create(this);
    }

    @Override
    @NotNull
    public List<String> getGroupValues() {
        if (this.groupValues == null) {
            this.groupValues = new MatchGroupList(this);
        }
        List<String> it = this.groupValues;
        Intrinsics.checkNotNull(it);
        return it;
    }

    @Override
    @NotNull
    public ElementCollection getGroups() {
        return this.groupCollection;
    }

    @Override
    @NotNull
    public MatchResult2 getRange() {
        return MatchResultFactory.wrap(getMatcherResult());
    }

    public final MatchResult getMatcherResult() {
        // The Matcher itself serves as the MatchResult, so the values read reflect its current
        // state.
        return this.matcher;
    }

    @Override
    @NotNull
    public String getValue() {
        String group = getMatcherResult().group();
        Intrinsics.checkNotNullExpressionValue(group, "matchResult.group()");
        return group;
    }

    @Override
    @Nullable2
    public MatchResultBase next() {
        // An empty match moves the start on by one, so the same empty match is not found again.
        // For example, an empty match at 3..3 gives 4, while a match at 2..5 gives 5.
        int nextStart = getMatcherResult().end() + (getMatcherResult().end() == getMatcherResult().start() ? 1 : 0);
        // A start equal to the input length is still searched, so an empty match at the end can be
        // found. With length 4, an empty match at 4 gives 5, and null is returned.
        if (nextStart <= this.input.length()) {
            Matcher first = this.matcher.pattern().matcher(this.input);
            Intrinsics.checkNotNullExpressionValue(first, "matcher.pattern().matcher(input)");
            return MatchResultFactory.findNext(first, nextStart, this.input);
        }
        return null;
    }
}
