package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Vector layer with the places of the last search: a marker at each place. It is taken off the
 * map when the search results close.
 */
public class SearchStateHolder extends BaseMapLayer implements MeasureOverlay {

    public final List<PlaceInfo> places;
    /** Map positions of the places, as fractions of the map rect. */
    public final List<PointD> points = new ArrayList<>();
    public final RectD extent = new RectD();

    public SearchStateHolder(List<PlaceInfo> places) {
        this.places = places != null ? new ArrayList<>(places) : new ArrayList<PlaceInfo>();
        boolean first = true;
        for (PlaceInfo place : this.places) {
            PointD p = new PointD();
            GeoMath.projectMercator(place.location, p);
            points.add(p);
            if (first) {
                extent.set(p.x, p.y, p.x, p.y);
                first = false;
            } else {
                extent.includePoint(p.x, p.y);
            }
        }
    }

    @Override
    public String getLayerId() {
        return "search";
    }

    @Override
    public String getName() {
        return "search";
    }

    @Override
    public int getIcon() {
        return R.drawable.poi_unselected;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public RectD getExtent(boolean load) {
        return extent;
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        BitmapTile marker = canvas.getRenderer().getResourceImage(R.drawable.poi_unselected);
        int w = marker.getWidth();
        int h = marker.getHeight();
        PointL screen = new PointL();
        for (PointD p : points) {
            state.toScreenPoint(p.x, p.y, screen);
            // The marker's tip, at the middle of its bottom edge, points at the place.
            canvas.getRenderer().drawRect(marker, screen.x - w / 2f, screen.y - h, w, h);
        }
    }
}
