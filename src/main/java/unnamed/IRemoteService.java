/*
 * Binder-style interface: a version query plus flag and ObjectWrapper lookups keyed by a string,
 * each with a ForDevice variant; every method may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    int getVersion() throws RemoteException;

    int queryFlag(ObjectWrapper objectWrapper, String str, boolean z) throws RemoteException;

    ObjectWrapper fetchBundle(ObjectWrapper objectWrapper, String str, int i) throws RemoteException;

    int queryFlagForDevice(ObjectWrapper objectWrapper, String str, boolean z) throws RemoteException;

    ObjectWrapper fetchBundleForDevice(ObjectWrapper objectWrapper, String str, int i) throws RemoteException;
}
