package unnamed;

import java.util.List;

/**
 * Outcome of sending one batch from a LocationStore: on success its rows are deleted, on failure
 * they stay in the store and go with the next batch.
 */
public class BatchCommitCallback {
    public final LocationStore store;
    public final List<Long> ids;

    public BatchCommitCallback(LocationStore store, List<Long> ids) {
        this.store = store;
        this.ids = ids;
    }

    public void onSuccess() {
        LocationStore.scheduleDelete(store, ids);
    }

    public void onFailure(Throwable error) {
        LocationUpdateThread.LOG.warn("Locations not sent, kept for the next batch: " + error);
    }
}
