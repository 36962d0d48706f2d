/*
 * Callback receiving a map point, a disclaimer text and an integer report status.
 */
package unnamed;

public interface ItemListener {

    void onItem(MapPoint layer, String disclaimer, int reportStatus);

}
