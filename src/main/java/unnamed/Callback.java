/*
 * Listener with one method, which receives a MapPoint and an int.
 */
package unnamed;

public interface Callback {
    void onEvent(MapPoint mapPoint, int i);
}
