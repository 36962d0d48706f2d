/*
 * Singleton one-argument function that maps an IndexedEntry to its element. The untyped invoke
 * casts its argument, so any other type throws ClassCastException.
 */
package unnamed;

public final class ItemValueGetter extends KotlinLambda implements Function1 {

    public static final ItemValueGetter INSTANCE = new ItemValueGetter();

    public ItemValueGetter() {
        super(1);
    }

    public final Object invoke(@NotNull IndexedEntry it) {
        NullChecks.checkParameter(it, "it");
        return it.getElement();
    }

    @Override
    public Object invoke(Object item) {
        return invoke((IndexedEntry) item);
    }
}
