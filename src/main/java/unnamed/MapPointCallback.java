/*
 * Callback that receives a map point with a string key and sequence number.
 */
package unnamed;

public interface MapPointCallback {
    void onPoint(MapPoint point, String key, int seq);
}
