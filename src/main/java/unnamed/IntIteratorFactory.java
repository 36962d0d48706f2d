/*
 * Function0 taking no arguments whose invoke returns an iterator of boxed Integers over the stored
 * int array, built by ArrayBuffersKt.asInts on each call.
 */
package unnamed;

import java.util.Iterator;

   public final class IntIteratorFactory extends KotlinLambda<Iterator<? extends Integer>> implements Function0<Iterator<? extends Integer>> {
    public final int[] ints;

    public IntIteratorFactory(int[] ints) {
       super(0);
       this.ints = ints;
    }

    @Override
    @NotNull
    public final Iterator<Integer> invoke() {
        return ArrayBuffersKt.asInts(this.ints);
     }
}
