/*
 * FlowSource that yields a buffered FlowSource from a ContextChain, an int and a
 * BufferOverflowPolicy.
 */
package unnamed;

@ExperimentalAnnotation
public interface BufferableFlow<T> extends FlowSource<T> {
    @NotNull2
    FlowSource<T> buffer(@NotNull2 ContextChain contextChain, int i, @NotNull2 BufferOverflowPolicy overflowPolicy);
}
