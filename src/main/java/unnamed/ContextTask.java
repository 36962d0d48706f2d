/*
 * Task that keeps a context and optional data and starts itself whenever it is built or given a
 * new context. Its execute hands the inherited execute to a runnable posted with zero delay, and
 * the static runBaseExecute reaches the private baseExecute from outside the class.
 */
package unnamed;

import android.content.Context;

public final class ContextTask extends TaskBase {
    public Object data;

    public Context context;

    public static void runBaseExecute(ContextTask task) {
        task.baseExecute();
    }

    public static ContextTask create(Context context) {
        return new ContextTask(context);
    }

    public static ContextTask create(Context context, Object data) {
        return new ContextTask(context, data);
    }

    public ContextTask(Context context, Object data) {
        this.context = context;
        this.data = data;
        init();
    }

    public ContextTask(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Called after the fields are assigned, in each constructor and in setContext.
        start();
    }

    // Runs the base implementation from a posted runnable.
    @Override
    public void execute() {
        TokenizedMainHandler.postDelayedWithToken("", new ContextTaskRunnable(this), 0L);
    }

    public void setContext(Context context) {
        this.context = context;
        init();
    }

    private void baseExecute() {
        super.execute();
    }
}
