/*
 * Binder interface with one remote call, onResult, taking a ServiceCallback.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultListener extends IInterface {
   void onResult(ServiceCallback callback) throws RemoteException;
}
