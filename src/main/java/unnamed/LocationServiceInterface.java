/*
 * Interface with two remote calls that may throw RemoteException: one stops updates, the other
 * passes a zzac value.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzac;

public interface LocationServiceInterface extends IInterface {
  void stopUpdates() throws RemoteException;
  void deliverAvailability(zzac availability) throws RemoteException;
}
