/*
 * Presents the groups of one regex match as a collection. The size is groupCount() + 1, so group 0
 * is included. Indexed get builds a MatchGroup from the group text and its range, named get goes
 * through PlatformImplementations, and iteration maps each index through IndexedItemGetter. Every
 * access reads the match result from matchSequence again rather than caching it.
 */
package unnamed;

import java.util.Iterator;

public final class MatchGroupCollection extends BaseCollection implements LookupSource {
    public final MatchSequence matchSequence;

    @Override
    @Nullable
    public MatchGroup get(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return PlatformImplementations.INSTANCE.getNamedGroup(MatchSequence.getMatchResult(this.matchSequence), name);
    }

    @Override
    @Nullable
    public MatchGroup get(int index) {
        IntRange result = RegexRanges.groupRange(MatchSequence.getMatchResult(this.matchSequence), index);
        // A negative start marks a group that did not take part in the match, and null is returned
        // for it.
        if (result.getStart().intValue() >= 0) {
            String group = MatchSequence.getMatchResult(this.matchSequence).group(index);
            Intrinsics.checkNotNullExpressionValue(group, "matchResult.group(index)");
            return new MatchGroup(group, result);
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Group 0 always exists, as getSize is at least 1, so the collection is never empty.
        return false;
    }

    @Override
    @NotNull
    public Iterator<MatchGroup> iterator() {
        return Sequences.map(CoroutineDispatcher.asSequence(CollectionUtils.getIndices(this)), new IndexedItemGetter(this)).iterator();
    }

    @Override
    public int getSize() {
        return MatchSequence.getMatchResult(this.matchSequence).groupCount() + 1;
    }

    public MatchGroupCollection(MatchSequence matchSequence) {
        super();
        this.matchSequence = matchSequence;
    }

    public boolean containsMatchGroup (MatchGroup p1) {
        return super.contains(p1);
    }

    @Override
    public final boolean contains(Object p1) {
        // null is passed on to containsMatchGroup, while any other object that is not a MatchGroup
        // returns false.
        if (p1 != null) {
            if (!(p1 instanceof MatchGroup)) {
                return false;
            }
        }
        return this.containsMatchGroup(((MatchGroup)p1));
    }
}
