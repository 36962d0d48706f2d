/*
 * Receiving side of the binder interface for location listener callbacks. asInterface returns the
 * in-process object when the binder is local, and otherwise wraps the binder in a
 * LocationListenerProxy. handleTransaction unpacks incoming calls and forwards them to onLocation.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationListenerStub extends BinderStub implements LocationListener {

    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public static LocationListener asInterface(IBinder binder) {
        // A null binder gives null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        if (queryLocalInterface instanceof LocationListener) {
            return (LocationListener) queryLocalInterface;
        }
        return new LocationListenerProxy(binder);
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is handled: its typed Location parcel is read and passed to
        // onLocation. Any other code is reported as unhandled by returning false.
        if (code != 1) {
            return false;
        }
        onLocation(ParcelReader.readTyped(data, Location.CREATOR));
        return true;
    }
}
