/*
 * Callback receiving search places, a feature and a map layer, together with an empty flag.
 */
package unnamed;

import java.util.List;

public interface ResultListener3 {
   void onResult(boolean empty, List<SearchPlace> places, Feature2 feature, MapLayer mapLayer);
}
