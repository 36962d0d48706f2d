/*
 * Draws a rectangle outline whose corners are two longitude/latitude pairs. updateScreenCoords
 * projects both corners with GeoMath.projectMercator and scales them into the map rectangle,
 * caching the result by map size. draw then offsets those cached pixels by the map center and the
 * vx, vy offset.
 */
package unnamed;

import android.location.Location;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectL;

public class LocationOverlay {
	public double lon1;
	public double lat1;
	public double lon2;
	public double lat2;
	/**
	 * Map size at the last projection; both start at 0.
	 */
	public long lastWidth;
	public long lastHeight;
	public int screenX1;
	public int screenY1;
	public int screenX2;
	public int screenY2;

	public void draw(Canvas2 canvas, MapViewState mvs, int vx, int vy, int color) {
		updateScreenCoords(mvs.mapRect);
		final PointL center = mvs.center;
		float density = MainActivity.instance.getDisplayDensity();
		// The +1 makes the far edge inclusive, and the stroke is 3 pixels per density unit.
		float left = screenX1 - center.x - vx;
		float top = screenY1 - center.y - vy;
		canvas.strokeRect(left, top,
				screenX2 - center.x - vx + 1.0F - left, screenY2 - center.y - vy + 1.0F - top, color,
				3f * density);
	}

	public final void updateScreenCoords(RectL mapRect) {
		// Recomputes only when the width or height differs from the cached size.
		if (mapRect.width() == lastWidth && mapRect.height() == lastHeight)
			return;
		lastWidth = mapRect.width();
		lastHeight = mapRect.height();
		// One Location and one PointD are reused for both corners; each projected coordinate is
		// scaled as a fraction of the rectangle's width or height.
		Location midLeft = new Location("");
		PointD point = new PointD();
		midLeft.setLongitude(lon1);
		midLeft.setLatitude(lat1);
		GeoMath.projectMercator(midLeft, point);
		screenX1 = (int) (mapRect.left + point.x * mapRect.width());
		screenY1 = (int) (mapRect.top + point.y * mapRect.height());
		midLeft.setLongitude(lon2);
		midLeft.setLatitude(lat2);
		GeoMath.projectMercator(midLeft, point);
		screenX2 = (int) (mapRect.left + point.x * mapRect.width());
		screenY2 = (int) (mapRect.top + point.y * mapRect.height());
	}
}
