/*
 * A reusable map-update step that either keeps the current view or recentres the map for a new
 * zoom, then returns itself to a shared pool. configure must run first: it records the start and
 * end zoom, the pixel offsets and a relative point, and obtains a MapViewState at whichever zoom
 * applies. When not yet at the target zoom, update computes the map rectangle at the end zoom and
 * centres on the relative point inside it. It then runs the superclass update and installs the
 * view state. release always runs afterwards, clearing per-use state and offering the instance
 * back to the pool, so it must be configured again before reuse.
 */
package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectL;

public abstract class PooledMapOverlay<E extends PooledMapOverlay<E>> extends AbstractMapHandler {

    public final Queue<E> pool;
    public final RectL bounds;

    public double startZoom;
    public double endZoom;

    public boolean atTargetZoom;

    public int offsetX;
    public int offsetY;

    public double relativeX;
    public double relativeY;

    public PooledMapOverlay(Queue<E> pool) {
        this.bounds = new RectL();
        this.pool = pool;
    }

    public final void configure(double startZoom, double endZoom, boolean atTargetZoom, int offsetX, int offsetY, double relativeX, double relativeY) {
        double zoom;
        if (atTargetZoom) {
            zoom = endZoom;
        } else {
            zoom = startZoom;
        }
        this.viewState = MapViewState.obtainAtZoom(zoom);
        this.startZoom = startZoom;
        this.endZoom = endZoom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.atTargetZoom = atTargetZoom;
    }

    @Override
    public final MapViewState update() {
        try {
            MapController controller = ZuluMobileApp.MC;
            if (!this.atTargetZoom) {
                try {
                    controller.getMapView().stopAnimation();
                    controller.requireMap().fillViewRect(this.endZoom, this.bounds);
                    double left = this.bounds.left;
                    double relX = this.relativeX;
                    // Relative coordinates are fractions of the rectangle: left 1000, width 400
                    // and relativeX 0.25 give x = 1100, and the cast truncates toward zero.
                    long x = (long) (left + bounds.width() * relX);
                    double top = bounds.top;
                    double relY = this.relativeY;
                    long y = (long) (top + relY * (double) bounds.height());
                    controller.getMapView().centerOn(x, y, this.offsetX, this.offsetY);
                    this.viewState.reloadWithZoom(this.endZoom);
                } catch (MapController.MapNotInstantiatedException ignored) {
                    // no map yet, keep the view as it is
                }
            }

            super.update();
            controller.getMapView().setViewState(this.viewState);
            return this.viewState;
        } finally {
            this.release();
        }
    }

    public final void release() {
        this.viewState = null;
        this.startedItems.clear();
        BitmapPool.release(this.pendingUpdates);
        this.pendingUpdates.clear();
        this.pool.offer((E) this);
    }
}
