/*
 * Single callback that receives a Google Play services ConnectionResult.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

@PublicApi
public interface ConnectionFailedListener3 {
	@Internal
	@PublicApi
	void onConnectionFailed(@NonNull ConnectionResult result);
}
