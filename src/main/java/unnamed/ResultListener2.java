/*
 * Callback that receives a success flag, a list of features and a map point.
 */
package unnamed;

import java.util.List;

public interface ResultListener2
{
	void onResult(boolean success, List<Feature2> result, MapPoint pos);
}
