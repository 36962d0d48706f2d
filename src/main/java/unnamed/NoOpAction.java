/*
 * Shared zero-argument function that does nothing and returns UnitValue.INSTANCE on every call.
 */
package unnamed;

public final class NoOpAction extends KotlinLambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    public final void noop() {
    }

    @Override
    public Object invoke() {
        noop();
        return UnitValue.INSTANCE;
    }
}
