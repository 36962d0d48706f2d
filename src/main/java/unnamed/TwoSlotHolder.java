/*
 * Immutable pair of an optional request and an optional response, with a shared companion policy
 * object.
 */
package unnamed;

public final class TwoSlotHolder {
    /**
     * One instance shared by all holders, created with a null argument.
     */
    public static final CacheabilityPolicy COMPANION = new CacheabilityPolicy(null);

    @Nullable
    public final HttpRequest2 first;

    @Nullable
    public final HttpResponse second;

    public TwoSlotHolder(@Nullable HttpRequest2 request, @Nullable HttpResponse response) {
        this.first = request;
        this.second = response;
    }

    @Nullable
    public final HttpResponse getSecond() {
        return this.second;
    }

    @Nullable
    public final HttpRequest2 getFirst() {
        return this.first;
    }
}
