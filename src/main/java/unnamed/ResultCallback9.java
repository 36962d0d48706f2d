/*
 * Callback reporting success, a map point, and a list of objects.
 */
package unnamed;

import java.util.List;

public interface ResultCallback9 {
    void onResult(boolean success, MapPoint point, List<TypeRegistry> objects);
}
