package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Told the outcome of creating an object: the location lists it was made from and the ids of the
 * objects created.
 */
public interface AddSymbolCallback {
    void onResult(boolean success, List<List<Location>> points, List<String> ids);
}
