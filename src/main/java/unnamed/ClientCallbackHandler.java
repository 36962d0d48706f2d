/*
 * Handles the outcome of a connection attempt for a ServiceClient. A failure first tries a retry,
 * and only reports the failure when retrying is disabled or does not succeed. A disconnect is
 * reported to the listener as a success.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.BinderThread;

import com.google.android.gms.common.ConnectionResult;

/**
 * Handles the result of a client connection attempt.
 */
public final class ClientCallbackHandler extends ClientCallbacks {

    public final ServiceClient client;

    @BinderThread
    public ClientCallbackHandler(ServiceClient client, int code, Bundle bundle) {
        // The bundle argument is not forwarded; the base class receives null.
        super(client, code, null);
        this.client = client;
    }

    @Override
    public final void onConnectFailed(ConnectionResult result) {
        // Short-circuit order: retryConnection is attempted only when retrying is enabled, and
        // notifyRetry runs only if that attempt returns true.
        if (this.client.isRetryEnabled() && ServiceClient.retryConnection(this.client)) {
            ServiceClient.notifyRetry(this.client, 16);
        } else {
            client.connectionListener.reportResult(result);
            client.onConnectionFailed(result);
        }

    }

    @Override
    public final boolean onDisconnect() {
        client.connectionListener.reportResult(ConnectionResult.RESULT_SUCCESS);
        return true;
    }
}
