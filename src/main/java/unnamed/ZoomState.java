package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

/**
 * The map zoom: a scale factor, 1 showing the world 256 dp wide. Every change is told to the
 * listeners with the screen pivot it keeps in place. A pinch changes the zoom relative to the
 * zoom it started at, until reset() finishes it.
 */
public class ZoomState {

    /** Largest zoom, 2^19: one world pixel per tile pixel at OSM level 19. */
    public static final double MAX_ZOOM = 524288;

    public final CopyOnWriteArrayList<ZoomListener> listeners = new CopyOnWriteArrayList<>();
    public double zoom = 1.0;
    public double minZoom = 0.0;

    /** Zoom the running pinch started at; 0 when no pinch is running. */
    public double gestureStartZoom;
    public int gesturePivotX;
    public int gesturePivotY;
    public double gestureGuiX;
    public double gestureGuiY;

    public void addListener(ZoomListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public double getZoom() {
        return zoom;
    }

    public double getMinZoom() {
        return minZoom;
    }

    /**
     * Sets the smallest zoom and the zoom itself, without telling the listeners.
     */
    public void setLimits(double min, double current) {
        minZoom = min;
        zoom = clamp(current);
    }

    public final double clamp(double z) {
        return GeometryUtils.clampDouble(z, minZoom, MAX_ZOOM);
    }

    /**
     * Sets the zoom around the view center.
     */
    public void setZoom(double z, ProgressState state) {
        MapController mc = ZuluMobileApp.MC;
        MapViewHost view = mc.getMapView();
        int px = view.getWidth() / 2;
        int py = view.getHeight() / 2;
        double gx = 0.5;
        double gy = 0.5;
        if (mc.mapCore != null) {
            // The map point under the center, as a fraction of the map rect at the old zoom.
            PointD p = view.screenToGeo(px, py);
            RectL vr = mc.getViewportRect();
            if (vr.width() > 0 && vr.height() > 0) {
                gx = (p.x - vr.left) / vr.width();
                gy = (p.y - vr.top) / vr.height();
            }
        }
        setZoomAt(z, state, px, py, gx, gy);
        // The zoom keeps the center in place on the map event thread; that is done before the
        // caller moves the view to where it wants it.
        LayerScheduler.getInstance().awaitPosted();
    }

    public void setZoomAt(double z, ProgressState state, int pivotX, int pivotY, double guiX, double guiY) {
        double old = zoom;
        zoom = clamp(z);
        notifyListeners(old, state, pivotX, pivotY, guiX, guiY);
    }

    public final void notifyListeners(double old, ProgressState state, int pivotX, int pivotY, double guiX, double guiY) {
        for (ZoomListener l : listeners) {
            l.onZoomChanged(old, zoom, state, pivotX, pivotY, guiX, guiY);
        }
    }

    /**
     * Multiplies the zoom by factor around the pivot: 2 zooms in one step, 0.5 out.
     */
    public void zoomByAt(double factor, ProgressState state, int pivotX, int pivotY, double guiX, double guiY) {
        setZoomAt(zoom * factor, state, pivotX, pivotY, guiX, guiY);
    }

    /**
     * One step of a pinch: the factor is relative to the zoom the pinch started at.
     */
    public void applyZoomGesture(double factor, ProgressState state, int pivotX, int pivotY, double guiX, double guiY) {
        if (gestureStartZoom == 0) {
            gestureStartZoom = zoom;
        }
        gesturePivotX = pivotX;
        gesturePivotY = pivotY;
        gestureGuiX = guiX;
        gestureGuiY = guiY;
        setZoomAt(gestureStartZoom * factor, state, pivotX, pivotY, guiX, guiY);
    }

    /**
     * Ends a running pinch: the change from the zoom it started at to the zoom it reached is told
     * as finished. Without a pinch nothing happens.
     */
    public void reset() {
        if (gestureStartZoom == 0) {
            return;
        }
        double start = gestureStartZoom;
        gestureStartZoom = 0;
        notifyListeners(start, ProgressState.FINISHED, gesturePivotX, gesturePivotY, gestureGuiX, gestureGuiY);
    }
}
