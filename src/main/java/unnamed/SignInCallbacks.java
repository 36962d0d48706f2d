/*
 * Binder interface with three remote calls: onSignInResult takes a zak and SignInResultCallbacks,
 * onSessionEnded takes a session id, and onStatus takes a d, a session id and an isDefault flag.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
   void onSignInResult(zak request, SignInResultCallbacks callbacks) throws RemoteException;

   void onSessionEnded(int sessionId) throws RemoteException;

   void onStatus(com.google.android.gms.common.internal.d accountAccessor, int sessionId, boolean isDefault) throws RemoteException;
}
