package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Vector layer with a track: the line through its locations. Like the tap point and geometry
 * layers, it is replaced when another track is shown.
 */
public class TrackOverlay extends BaseMapLayer implements MeasureOverlay {

    public static final int COLOR = 0xFF0000FF;

    /** Map positions of the track, as fractions of the map rect. */
    public final List<PointD> points = new ArrayList<>();
    public final RectD extent = new RectD();

    public TrackOverlay(List<? extends Location> track) {
        List<PointD> projected = new ArrayList<>();
        GeoMath.projectAll(new ArrayList<Location>(track), projected, extent);
        points.addAll(projected);
    }

    @Override
    public String getLayerId() {
        return "track";
    }

    @Override
    public String getName() {
        return "track";
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_layer_tile_48;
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
        float width = 3 * MainActivity.instance.getDisplayDensity();
        PointL p1 = new PointL();
        PointL p2 = new PointL();
        for (int i = 1; i < points.size(); i++) {
            state.toScreenPoint(points.get(i - 1).x, points.get(i - 1).y, p1);
            state.toScreenPoint(points.get(i).x, points.get(i).y, p2);
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, COLOR, width);
        }
    }
}
