/*
 * Callback interface that is handed an updated Android Location.
 */
package unnamed;

import android.location.Location;

public interface LocationReceiver2 {
  void onLocationChanged(Location location);
}
