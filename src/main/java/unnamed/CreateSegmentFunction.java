/*
 * Singleton two-argument function reference to ChannelSegments.createSegment. invoke unboxes the
 * first argument to a long, casts the second to a ChannelSegment and delegates.
 */
package unnamed;

public final class CreateSegmentFunction extends FunctionReferenceImpl implements BinaryFunction {
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction();

    public CreateSegmentFunction() {
        // Passes the arity, the owner class, the function name and its JVM signature.
        super(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);
    }

    @Override
    public Object invoke(Object id, Object segment) {
        return createSegment3(((Number) id).longValue(), (ChannelSegment) segment);
    }

    @NotNull
    public final ChannelSegment createSegment3(long id, @NotNull ChannelSegment segment) {
        return ChannelSegments.createSegment(id, segment);
    }
}
