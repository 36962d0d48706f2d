/*
 * Binder interface for callbacks from a Google Play services connection. Each method receives a
 * status code plus either a bundle, a service binder with init data, or connection info, and may
 * throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzc;

public interface ServiceCallbackInterface extends IInterface {
  void onStatus(int status, Bundle callbackData) throws RemoteException;

  void onPostInitComplete(int status, IBinder serviceCallback, Bundle initData)
      throws RemoteException;

  void onPostInitCompleteWithConnectionInfo(int status, IBinder serviceCallback,
      zzc connectionInfo) throws RemoteException;
}
