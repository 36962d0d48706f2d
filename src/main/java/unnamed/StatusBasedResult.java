/*
 * Turns any status into its result by returning that same Status object unchanged.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class StatusBasedResult extends ActivityApiCallTask {
    public StatusBasedResult(com.google.android.gms.common.api.x client) {
        super(client);
    }

    @Override
    public Releasable createResultFromStatus(Status status) {
        return status;
    }
}
