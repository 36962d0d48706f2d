/*
 * Forwards location callbacks through a binder to a remote ILocationCallback. Each method writes
 * its argument into a new request parcel and sends it with transactOneway. Location results use
 * transaction code 1 and availability changes use code 2; these codes must match the remote side's
 * numbering.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackProxy extends RemoteInterfaceProxy implements LocationCallbackApi {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcel, locationAvailability);
        transactOneway(2, parcel);
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcel, locationResult);
        transactOneway(1, parcel);
    }
}
