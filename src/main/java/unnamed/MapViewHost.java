/*
 * Abstracts the view that draws the map. Implementations report its size and centre, move or
 * animate it to coordinates, fling it within bounds, and convert screen positions to geographic
 * points. They also follow the host lifecycle through onPause, onResume and release.
 */
package unnamed;

import android.view.View;

import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

public interface MapViewHost {
	void centerOn(double x, double y, int anchorX, int anchorY);

	void fling(float velocityX, float velocityY, RectL bounds);

	long getCenterX();

	long getCenterY();

	int getHeight();

	int getWidth();

	View getView();

	void invalidateView();

	boolean stopAnimation();

	boolean isReady();

	void onPause();

	void onResume();

	void release();

	void scrollMapBy(long dx, long dy);

	void setBounds(RectL bounds);

	void setKeepScreenOn(boolean keepScreenOn);

	void setViewState(MapViewState state);

	void setRotation(double angle);

	PointD screenToGeo(int x, int y);

	/**
	 * Writes its result into the caller-supplied out array instead of returning it.
	 */
	void transformPoint(float x, float y, double[] out);

	void animateTo(double x, double y, int anchorX, int anchorY);
}
