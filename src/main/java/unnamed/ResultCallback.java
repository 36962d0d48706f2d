/*
 * Receives a list of place results together with a status string.
 */
package unnamed;

import java.util.List;

public interface ResultCallback {
    public abstract void onResult(List<PlaceInfo> result, String status);
}
