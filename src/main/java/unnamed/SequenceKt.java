/*
 * Entry points for building lazy sequences from a suspending block, plus integer codes for
 * iterator states. sequence only checks the block and wraps it in a BlockSequence. iterator
 * creates a SequenceIterator and gives it the block as its next step.
 */
package unnamed;

import java.util.Iterator;

public class SequenceKt {
    public static final int STATE_NOT_READY = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_MANY_NOT_READY = 2;
    public static final int STATE_MANY_READY = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    @NotNull
    @SinceVersion(version = "1.3")
    public static final <T> ValueSequence<T> sequence(@NotNull @ApiMarker2 BinaryFunction<? super SequenceBuilder<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        return new BlockSequence(block);
    }

    @NotNull
    @SinceVersion(version = "1.3")
    public static final <T> Iterator<T> iterator(@NotNull @ApiMarker2 BinaryFunction<? super SequenceBuilder<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        SequenceIterator iterator = new SequenceIterator();
        // The coroutine is created unintercepted and not started, with the iterator acting as both
        // the block's receiver and its completion.
        iterator.setNextStep(IntrinsicsJvm.createCoroutineUnintercepted(block, iterator, iterator));
        return iterator;
    }

}
