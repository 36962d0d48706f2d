/*
 * Relays connection events from an API client to an attached ClientConnectionHelper. Every
 * callback first goes through requireHelper, which checks with ApiHelper.checkNotNull that the
 * helper is set. So setHelper must run before the client starts connecting.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public final class ClientConnectionCallbacks implements com.google.android.gms.common.api.v, com.google.android.gms.common.api.w {
   public final com.google.android.gms.common.api.q<?> apiClient;
   public final boolean autoManage;
   @Nullable
   public ClientConnectionHelper helper;

   public ClientConnectionCallbacks(com.google.android.gms.common.api.q<?> apiClient, boolean autoManage) {
      this.apiClient = apiClient;
      this.autoManage = autoManage;
   }

   public final ClientConnectionHelper requireHelper() {
      // The message states the required order: attach the helper before connecting the client.
      ApiHelper.checkNotNull(this.helper, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
      return this.helper;
   }

   public final void setHelper(ClientConnectionHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void g(int cause) {
      this.requireHelper().g(cause);
   }

   @Override
   public final void k(@Nullable Bundle connectionHint) {
      this.requireHelper().k(connectionHint);
   }

   @Override
   public final void i(@NonNull ConnectionResult result) {
      // A failure also passes this client and its autoManage flag to the helper. The other two
      // callbacks forward only their single argument.
      this.requireHelper().onApiConnectionFailed(result, this.apiClient, this.autoManage);
   }
}
