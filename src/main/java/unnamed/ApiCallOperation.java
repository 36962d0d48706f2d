/*
 * A pending status result whose execution casts the client's service to a ResultListener and
 * passes it a StatusCallback wrapping this result.
 */
package unnamed;

import android.os.RemoteException;

public final class ApiCallOperation extends StatusPendingResult {

    public ApiCallOperation(OperationContext context, com.google.android.gms.common.api.x apiClient) {
        super(apiClient);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.b apiClient) throws RemoteException {
        ((ResultListener) ((ServiceClient2) apiClient).getService()).onResult(new StatusCallback(this));
    }
}
