package unnamed;

import android.os.CancellationSignal;

/**
 * Runs another task while a progress dialog with the given text is shown. The wrapped task reports
 * its own outcome (and so gets its own callback); this task then reports with the same outcome.
 */
public class ProgressTask extends BackgroundTask {
    public final BackgroundTask task;
    public final int messageRes;

    public ProgressTask(ApiContext owner, BackgroundTask task, int messageRes) {
        super(owner, task.workerId);
        this.task = task;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        Logger progress = new ProgressLogger(messageRes, false, new CancellationSignal());
        progress.start();
        try {
            task.run();
        } finally {
            progress.stop();
        }
        owner.onTaskFinished(this, isSuccess());
    }

    @Override
    public boolean isSuccess() {
        return task.isSuccess();
    }
}
