/*
 * Callback contract for a connection: connected with an optional hint bundle, suspended with an
 * int and a manual flag, or failed with a result.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {
    void onConnected(@Nullable Bundle connectionHint);

    void onConnectionSuspended(int i, boolean manual);

    void onConnectionFailed(ConnectionResult result);

}
