/*
 * Implements MapViewHost with empty bodies. Scrolling, bounds, centring, animation, rotation,
 * lifecycle, rendering and fling calls do nothing. Queries return fixed values: always ready, no
 * animation to stop, a zero centre and a zero size.
 */
package unnamed;

import android.view.View;

import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

public final class NoOpMapView implements MapViewHost {
    @Override
    public View getView() {
        // Creates a fresh, empty View from BaseDroidApp.context on every call, so two calls never
        // return the same instance.
        return new View(BaseDroidApp.context);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void scrollMapBy(long dx, long dy) {

    }

    @Override
    public void setBounds(RectL displayedBounds) {

    }

    @Override
    public void centerOn(double x, double y, int anchorX, int anchorY) {

    }

    @Override
    public void transformPoint(float x, float y, double[] out) {

    }

    @Override
    public boolean stopAnimation() {
        // Always reports a stopped animation, while isReady always reports true.
        return true;
    }

    @Override
    public void animateTo(double x, double y, int anchorX, int anchorY) {

    }

    @Override
    public void setRotation(double value) {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setViewState(MapViewState mapListener) {

    }

    @Override
    public PointD screenToGeo(int screenX, int screenY) {
        // Returns the screen coordinates unchanged as a PointD; no projection is applied.
        return new PointD(screenX, screenY);
    }

    @Override
    public long getCenterX() {
        return 0;
    }

    @Override
    public long getCenterY() {
        return 0;
    }

    @Override
    public int getWidth() {
        // Together with the zero centre above, the zero width and height describe an empty view.
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void fling(float velocityX, float velocityY, RectL bounds) {
    }

    @Override
    public void release() {
    }

    @Override
    public void invalidateView() {

    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {

    }
}
