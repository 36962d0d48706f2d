package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * Listener for connection failures.
 */
@PublicApi
public interface ConnectionFailedListener2 {
  /**
   * Callback for connection failures.
   *
   * @param result A {@link ConnectionResult} object that provides information about the failure.
   */
  @PublicApi
  void onConnectionFailed(@NonNull ConnectionResult result);
}
