/*
 * Receiving side of the ILocationCallback binder interface: subclasses implement the location
 * callbacks, and dispatchTransaction routes incoming transactions to them. asInterface converts an
 * IBinder into the interface. It returns the in-process object when queryLocalInterface finds one
 * that implements it, and otherwise wraps the binder in a LocationCallbackProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends BinderStub implements LocationCallbackInterface {

    public static LocationCallbackInterface asInterface(IBinder binder) {
        // A null binder yields null.
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
            return (LocationCallbackInterface) ((local instanceof LocationCallbackInterface) ? local : new LocationCallbackProxy(binder));
        }
    }

    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Code 1 carries a LocationResult and code 2 a LocationAvailability; any other code is
        // reported as unhandled by returning false.
        if (code != 1) {
            if (code != 2) {
                return false;
            }

            this.onLocationAvailability(ParcelHelper.readParcelable(data, LocationAvailability.CREATOR));
        } else {
            this.onLocationResult(ParcelHelper.readParcelable(data, LocationResult.CREATOR));
        }

        return true;
    }
}
