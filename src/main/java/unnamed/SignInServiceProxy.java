/*
 * Client-side binder proxy for a remote sign-in service interface. Each method writes its
 * arguments into a parcel in a fixed order and sends them as a numbered transaction. The write
 * order and transaction codes must match what the service reads, so neither can change alone. Each
 * call declares RemoteException for a failed transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public final class SignInServiceProxy extends BaseBinderProxy implements SignInCallbacks {
   public SignInServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.signin.internal.ISignInService");
   }

   @Override
   public final void onStatus(com.google.android.gms.common.internal.d accountAccessor, int sessionId, boolean flag) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeStrongBinder(parcel, accountAccessor);
      parcel.writeInt(sessionId);
      ParcelHelper.writeBoolean(parcel, flag);
      this.sendTransaction(9, parcel);
   }

   @Override
   public final void onSessionEnded(int sessionId) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      parcel.writeInt(sessionId);
      this.sendTransaction(7, parcel);
   }

   @Override
   public final void onSignInResult(zak request, SignInResultCallbacks callbacks) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeParcelable(parcel, request);
      ParcelHelper.writeStrongBinder(parcel, callbacks);
      this.sendTransaction(12, parcel);
   }
}
