package unnamed;

import java.util.stream.Stream;

public final class StreamFlowsKt {

    /**
     * Creates a flow that produces values from the stream.
     */
    @NotNull
    public static final <T> Flow<T> streamToFlow(@NotNull Stream<T> stream) {
        // Java streams are single-use, so the values cannot be replayed once the stream has been
        // consumed.
        return new StreamFlow<>(stream);
    }
}
