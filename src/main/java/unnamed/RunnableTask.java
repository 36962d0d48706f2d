package unnamed;

public class RunnableTask implements Runnable {

    @Override
    public void run() {
        // Defers the superclass scheduleInit of the view until this runnable executes.
        DelayedInitView.accessSuperScheduleInit(view);
    }

    public final DelayedInitView view;

    public RunnableTask(DelayedInitView view) {
        this.view = view;
    }
}
