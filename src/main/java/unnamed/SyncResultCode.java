/*
 * Five sync outcome codes; all returns a new array of them in declaration order.
 */
package unnamed;

public enum SyncResultCode {
    rmsGenericError,
    rmsErrorLocalWithTheSameId,
    rmsNoChange,
    rmsNewCreated,
    rmsOldUpdated;

    public static SyncResultCode[] all() {
        return new SyncResultCode[]{rmsGenericError, rmsErrorLocalWithTheSameId, rmsNoChange, rmsNewCreated, rmsOldUpdated};
    }
}
