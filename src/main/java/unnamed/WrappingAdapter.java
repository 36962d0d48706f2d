/*
 * LayerQuery subclass that only passes a MapPoint to the superclass constructor and adds nothing
 * of its own.
 */
package unnamed;

public class WrappingAdapter extends LayerQuery {

    public WrappingAdapter(MapPoint mapLayer) {
        super(mapLayer);
    }
}
