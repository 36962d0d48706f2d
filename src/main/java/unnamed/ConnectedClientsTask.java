/*
 * Works out one availability error code for a set of clients, then either reports it as a
 * ConnectionResult or connects each client. Clients are split on their q() flag and
 * ClientState.isPending. If the first group is empty, the scan of the others stops at the first
 * zero code; otherwise the scan of the first group stops at the first nonzero code. A nonzero
 * result is posted through b0.x as an ErrorNotifier. A zero result passes each client its
 * ClientState via m, or posts a ListenerNotifier for q() clients that still get a nonzero code.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.b0;
import com.google.android.gms.common.api.l;

import java.util.ArrayList;
import java.util.Map;

import javax.annotation.concurrent.GuardedBy;

public final class ConnectedClientsTask extends ClientTask {

    public final b0                   apiClient;
    public final Map<l, ClientState>  clientStates;

    public ConnectedClientsTask(b0 apiClient, Map clientStates) {
        super(apiClient, null);
        this.apiClient = apiClient;
        this.clientStates = clientStates;
    }

    @Override
    @WorkerThread
    @GuardedBy("mLock")
    public final void connectClients() {
        ApiAvailabilityCache availabilityCache = new ApiAvailabilityCache(b0.q(apiClient));

        ArrayList unresolvedClients = new ArrayList();
        ArrayList resolvedClients = new ArrayList();
        for (l client : clientStates.keySet()) {
            if (client.q() && !ClientState.isPending(clientStates.get(client))) {
                unresolvedClients.add(client);
            } else {
                resolvedClients.add(client);
            }
        }

        // -1 survives only when the scanned list is empty, which happens only when the map has no
        // clients. An empty map therefore posts an error with code -1 rather than connecting
        // anything.
        int errorCode = -1;
        // With no unresolved clients, one resolved client returning 0 is enough: codes 2, 0, 5
        // stop at 0. If none is 0, as with 2, 5, the last code (5) is reported.
        if (unresolvedClients.isEmpty()) {
            int count = resolvedClients.size();
            for (int i = 0; i < count; ++i) {
                l client = (l)resolvedClients.get(i);
                errorCode = availabilityCache.resolveErrorCode(b0.d(apiClient), client);
                if (errorCode == 0) {
                    break;
                }
            }

        } else {
            // Here every unresolved client must return 0: codes 0, 4, 0 stop at 4, and 4 becomes
            // the error.
            int count = unresolvedClients.size();
            for (int i = 0; i < count; ++i) {
                l client = (l)unresolvedClients.get(i);
                errorCode = availabilityCache.resolveErrorCode(b0.d(apiClient), client);
                if (errorCode != 0) {
                    break;
                }
            }
        }

        if (errorCode != 0) {
            ConnectionResult connectionResult = new ConnectionResult(errorCode, null);
            b0.x(apiClient).t(new ErrorNotifier(this, apiClient, connectionResult));
            return;
        } else {
            // The null check guards the b() call; when b0.A is false, or B returns null, the step
            // is skipped and connecting still proceeds.
            if (b0.A(apiClient) && b0.B(apiClient) != null) {
                b0.B(apiClient).b();
            }

            // The whole map is walked again, including clients from the resolved group. Each q()
            // client is checked once more, and on a nonzero code it gets a posted ListenerNotifier
            // instead of m.
            for (l client : clientStates.keySet()) {
                ConnectionFailedListener2 api = clientStates.get(client);
                if (client.q() && availabilityCache.resolveErrorCode(b0.d(apiClient), client) != 0) {
                    b0.x(apiClient).t(new ListenerNotifier(this, apiClient, api));
                } else {
                    client.m(api);
                }
            }
        }
    }
}
