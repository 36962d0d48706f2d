package unnamed;

import java.io.File;

/**
 * Synchronization of the app's data folder with the sync account (user and key from the
 * preferences), scheduled when the storage changes. The program holds no synchronization service
 * to exchange the data with, so the task records the request in the log and reports that nothing
 * was synchronized.
 */
public class SyncTask extends BackgroundTask {

    public final File dataDir;
    public final String user;
    public final String key;

    public SyncTask(ApiContext owner, File dataDir, String user, String key) {
        super(owner, 0);
        this.dataDir = dataDir;
        this.user = user;
        this.key = key;
    }

    @Override
    public void run() {
        LCTX.warn("No synchronization service for " + user + ": " + dataDir + " is not synchronized");
        owner.onTaskFinished(this, false);
    }

    @Override
    public boolean isSuccess() {
        return false;
    }
}
