package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Told the outcome of a batch edit: the errors reported for it and the locations it touched.
 */
public interface TransactionListener {
    void onResult(boolean success, List<String> errors, List<Location> locations);
}
