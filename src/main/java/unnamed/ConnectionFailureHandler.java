/*
 * Handles a failed connection either by retrying the client's remote service request or by passing
 * the failure on to the client's failure listener.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionFailureHandler implements ConnectionFailedListener2 {
   public final GmsServiceClient client;

   @PublicApi
   public ConnectionFailureHandler(GmsServiceClient client) {
      this.client = client;
   }

   @Override
   public void onConnectionFailed(@NonNull ConnectionResult result) {
      // When u() holds, the client retries with its own scopes and a null first argument.
      // Otherwise the failure is forwarded only if a listener is set, so a null listener drops it.
      if (result.u()) {
         GmsServiceClient client = this.client;
         client.requestRemoteService(null, client.getScopes());
      } else if (GmsServiceClient.getFailureListener(this.client) != null) {
         GmsServiceClient.getFailureListener(this.client).handleConnectionFailure(result);
      }
   }
}
