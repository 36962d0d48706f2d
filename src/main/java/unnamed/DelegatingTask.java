/*
 * A StatusSetterCallback over a Void TaskSource whose onFinished just invokes the TaskCallback
 * given at construction.
 */
package unnamed;

public final class DelegatingTask extends StatusSetterCallback {
    public final TaskCallback callback;

    public DelegatingTask(TaskSource<Void> source, TaskCallback callback) {
        super(source);
        this.callback = callback;
    }

    @Override
    public final void onFinished() {
        callback.invoke();
    }
}
