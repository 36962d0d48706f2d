package unnamed;

import ru.com.fendania.zulumobile.MainActivity;

/**
 * Runs a request task of DecodeTaskManager (a place search or a reverse geocoding) and tells the
 * user, by the message titleRes, that the request is under way. The inner task calls back itself;
 * this task then reports its own end so the manager forgets it.
 */
public class FetchTask extends BackgroundTask {

    public final BackgroundTask task;
    public final int titleRes;

    public FetchTask(ApiContext owner, BackgroundTask task, int titleRes) {
        super(owner, 0);
        this.task = task;
        this.titleRes = titleRes;
    }

    @Override
    public void run() {
        TokenizedMainHandler.post(() -> MainActivity.instance.showInfoSnackbarRes(titleRes));
        boolean success = false;
        try {
            task.run();
            success = task.isSuccess();
        } finally {
            owner.onTaskFinished(this, success);
        }
    }

    @Override
    public boolean isSuccess() {
        return task.isSuccess();
    }

    @Override
    public String toString() {
        return "FetchTask[" + task + "]";
    }
}
