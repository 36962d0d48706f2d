/*
 * For a PendingApiCall, the result built from a status is simply that Status object, unchanged.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class StatusPendingResult extends PendingApiCall {
    public StatusPendingResult(com.google.android.gms.common.api.x client) {
        super(client);
    }

    @Override
    public Releasable createResultFromStatus(Status status) {
        return status;
    }
}
