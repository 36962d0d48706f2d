/*
 * Operation that hands its stored request to a location client when it is executed. doExecute
 * casts the client to LocationClient and passes the request together with this operation. The cast
 * throws ClassCastException for any other client type.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.zzbe;

public final class SetRequestOperation extends ApiOperation {
    public final zzbe request;

    public SetRequestOperation(GeofencingApiImpl api, GoogleApiClient googleApiClient, zzbe request) {
        super(googleApiClient);
        this.request = request;
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.b anyClient) throws RemoteException {
        ((LocationClient) anyClient).executeRequest(this.request, this);
    }
}
