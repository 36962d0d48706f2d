/*
 * Callback interface that receives a single Status through onResult.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

@PublicApi
public interface StatusCallback {
   @PublicApi
   void onResult(Status status);
}
