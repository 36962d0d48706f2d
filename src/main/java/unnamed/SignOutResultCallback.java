/*
 * Handles a sign-out status. It first clears stored sign-in data for the owner. It calls the
 * owner's A() when the status succeeded and u() returns true, then hands the status to the
 * listener, and last calls the client's i() if shouldDisconnect is set.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public final class SignOutResultCallback implements ResultCallback3 {
   public final MainPendingResult listener;
   public final com.google.android.gms.common.api.internal.d0 owner;
   public final com.google.android.gms.common.api.x client;
   public final boolean shouldDisconnect;

   public SignOutResultCallback(com.google.android.gms.common.api.internal.d0 owner, MainPendingResult listener, boolean shouldDisconnect, com.google.android.gms.common.api.x client) {
      super();
      this.owner = owner;
      this.listener = listener;
      this.shouldDisconnect = shouldDisconnect;
      this.client = client;
   }

   @Override
   public final void onResult(@NonNull Releasable result) {
      // The result must be a Status; any other type fails this cast with ClassCastException.
      Status status = (Status)result;
      SignInStorage.getInstance(com.google.android.gms.common.api.internal.d0.S(this.owner)).clear();
      if (status.isSuccess() && this.owner.u()) {
         this.owner.A();
      }

      this.listener.setResult(status);
      if (this.shouldDisconnect) {
         this.client.i();
      }

   }
}
