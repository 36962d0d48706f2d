/*
 * Adds a stored context and an optional extra object to LayersChangeWatcher. Both constructors and
 * attach() store the context and then call setup(), which calls registerListener. The scheduleInit
 * override does not run the base logic directly: it posts a SuperInitRunnable wrapping this view,
 * with an empty token and zero delay.
 */
package unnamed;

import android.content.Context;

public final class ContextAwareView  extends LayersChangeWatcher {

    public Context context;
    public Object extra;


    public ContextAwareView(Context context) {
        this.context = context;
        this.setup();
    }

    public static ContextAwareView create( Context context) {

        return new ContextAwareView(context);
    }


    public static ContextAwareView create( Context context,  Object extra) {
        return new ContextAwareView(context, extra);
    }

    private void setup() {
        this.registerListener();
    }

    // Defers the base implementation through the poster
    @Override
    public void scheduleInit() {
        TokenizedMainHandler.postDelayedWithToken("", new SuperInitRunnable(this), 0L);
    }

    // Lets the posted runnable reach the superclass implementation
    public static void callSuperInit(ContextAwareView view) {
        view.superScheduleInit();
    }

    private void superScheduleInit() {
        super.scheduleInit();
    }

    /**
     * Replaces the context and calls registerListener again on every call, not only the first.
     */
    public void attach(Context context) {
        this.context = context;
        this.setup();
    }

    public ContextAwareView(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        this.setup();
    }
}
