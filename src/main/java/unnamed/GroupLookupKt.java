/*
 * Looks up a match group by name. This only works when the collection is a LookupSource, whose get
 * result is returned as is. Any other collection throws UnsupportedOperationException, and both
 * arguments are checked by ParameterChecks first.
 */
package unnamed;

public final class GroupLookupKt {
    @SinceVersion(version = "1.2")
    @Nullable2
    public static final MatchedGroup findGroup(@NotNull2 ElementCollection elementCollection, @NotNull2 String str) {
        LookupSource lookupSource;
        ParameterChecks.requireParameter(elementCollection, "<this>");
        ParameterChecks.requireParameter(str, "name");
        if (elementCollection instanceof LookupSource) {
            lookupSource = (LookupSource) elementCollection;
        } else {
            lookupSource = null;
        }
        if (lookupSource != null) {
            return lookupSource.get(str);
        }
        throw new UnsupportedOperationException("Retrieving groups by name is not supported on this platform.");
    }
}
