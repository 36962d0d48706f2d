package unnamed;

public class RunnableTask implements Runnable {

    @Override
    public void run() {
        // Defers invokeSuperInit on the view until this runnable executes.
        DelayedInitView.invokeSuperInit(view);
    }

    public final DelayedInitView view;

    public RunnableTask(DelayedInitView view) {
        this.view = view;
    }
}
