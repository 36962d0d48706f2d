/*
 * Binder proxy that sends one-way calls to a remote object under the given descriptor. Code 2
 * sends only the request parcel, and code 1 sends that parcel with a zzac written into it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzac;

public final class FusedLocationProviderCallbackProxy extends RemoteInterfaceProxy implements LocationServiceInterface {
   public FusedLocationProviderCallbackProxy(IBinder remote) {
      super(remote, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
   }

   @Override
   public final void stopUpdates() throws RemoteException {
      this.transactOneway(2, this.newRequestParcel());
   }

   @Override
   public final void deliverAvailability(zzac locationAvailability) throws RemoteException {
      Parcel data = this.newRequestParcel();
      ParcelHelper.writeParcelable(data, locationAvailability);
      // These transaction codes must match what the remote side expects, so renumbering them
      // breaks the call.
      this.transactOneway(1, data);
   }
}
