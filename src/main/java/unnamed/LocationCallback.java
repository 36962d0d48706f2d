/*
 * Callback that receives a found Location together with a text description and a RectD box.
 */
package unnamed;

import android.location.Location;

import ru.com.fendania.zulumobile.utils.RectD;

public interface LocationCallback {

    void onLocationFound(Location location, String description, RectD box);
}
