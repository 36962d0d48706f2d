package unnamed;

import android.location.Location;

import java.util.Date;

/**
 * Something with a geographic position and a time.
 */
public interface Locatable {
    double getLatitude();

    double getLongitude();

    Date getDate();

    Location toLocation();
}
