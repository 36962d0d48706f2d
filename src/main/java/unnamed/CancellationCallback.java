/*
 * Binder interface with a single remote cancel call, which may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface CancellationCallback extends IInterface {
    void cancel() throws RemoteException;
}
