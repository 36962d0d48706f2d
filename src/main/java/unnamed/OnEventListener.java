/*
 * Callback receiving a MapPoint, a string and an int for each event.
 */
package unnamed;

public interface OnEventListener {
    void onEvent(MapPoint mapPoint, String s, int i);
}
