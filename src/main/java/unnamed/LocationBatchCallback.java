package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Receives a batch of stored locations; the commit callback tells the store whether they were
 * sent, so sent rows are deleted and unsent ones kept for the next batch.
 */
public interface LocationBatchCallback {
    void onBatch(List<Location> locations, BatchCommitCallback commit);
}
