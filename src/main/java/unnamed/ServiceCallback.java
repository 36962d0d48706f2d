/*
 * A binder interface that reports an integer status; each call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void notifyStatus(int status) throws RemoteException;
}
