/*
 * Creates Span objects from a creation time, a parent sequence id and a sequence id, passed in
 * that order.
 */
package unnamed;

public final class SpanFactory {
    public SpanFactory() {
    }

    public SpanFactory(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    @NotNull
    public final Span createSpan(long creationTime, long parentSeqId, long seqId) {
        return new Span(creationTime, parentSeqId, seqId);
    }
}
