/*
 * Singleton two-argument function that combines its two arguments into a PairValue through
 * PairFactory.of.
 */
package unnamed;

public final class PairCreator extends KotlinLambda implements FoldFunction {

    public static final PairCreator INSTANCE = new PairCreator();

    public PairCreator() {
        super(2);
    }

    @Override
    @NotNull
    public final PairValue invoke(Object first, Object second) {
        return PairFactory.of(first, second);
    }
}
