/*
 * Binder callback interface, based on IInterface, through which a remote sign-in service reports
 * results: statuses, connection results, accounts and response objects.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zab;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zam;

public interface SignInCallbacks extends IInterface {
  /**
   * Every callback declares RemoteException, since each call goes across a process boundary and
   * can fail there.
   */
  void onSignIn(zag response) throws RemoteException;

  void onStatus(Status status) throws RemoteException;

  void onResolveAccount(ConnectionResult result, zab response) throws RemoteException;

  void onAccount(Status status, GoogleSignInAccount account) throws RemoteException;

  void onSaveAccount(zam response) throws RemoteException;

  void onDisconnect(Status status) throws RemoteException;
}
