/*
 * Drives a GL-rendered map surface whose viewport is a center point held as two long coordinates.
 * Moves are clamped to scroll bounds that ZuluMobileApp.MC computes, then reported, together with
 * the previous center, to a ScrollEventThread started in the constructor. Drawing is split in two
 * steps: setViewState hands a MapViewState to layerManager and requests a redraw, and onRender
 * takes that state and draws it through LayerScheduler. Screen points are mapped to map
 * coordinates through the GL canvas when one exists; otherwise the view is treated as unrotated
 * and centered. Touch input goes to MC first, and the View's own scrolling is switched off.
 */
package ru.com.fendania.zulumobile.core.viewer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.ui.gl.GLRootView;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.AppSettings;
import unnamed.Canvas2;
import unnamed.GeometryUtils;
import unnamed.MapViewHost;
import unnamed.NoOpMapView;
import unnamed.LayerScheduler;
import unnamed.ScrollEventThread;
import unnamed.SessionHolder;

@SuppressLint("ViewConstructor")
public final class MapView extends GLRootView implements MapViewHost {
    public static final MapViewHost NO_OP_MAP_VIEW = new NoOpMapView();
    public static final boolean DEBUG = false;

    public final AtomicReference<Rect> layoutRect = new AtomicReference<>();
    public final AtomicReference<Rect> pendingRect = new AtomicReference<>();
    /**
     * Handoff between threads: setViewState stores a state with replace() and onRender collects it
     * with take().
     */
    public final SessionHolder layerManager;
    public final ScrollEventThread scroller;

    public final int[] debugColors = {0xFF00FF00, 0xFFFF0000};
    /**
     * Current map center. Assigned only in synchronized setCenter, but read without the lock by
     * getCenterX and getCenterY.
     */
    public long centerX;
    public long centerY;
    public int mode;
    /**
     * Reused by setCenter under the view's lock; dragTo and release fill their own local RectL
     * instead.
     */
    public final RectL bounds = new RectL();
    /**
     * Output buffer for screenToModel in screenToGeo. It is only valid inside that synchronized
     * call, which reads indexes 0 and 1.
     */
    public final double[] scratch = new double[4];

    public MapView() {
        super(MainActivity.instance);

        mode = 0;

        setKeepScreenOn(AppSettings.getInstance().keepScreenOn);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Asks the GL surface to keep its EGL context when paused, so GL resources need not be
        // rebuilt on resume.
        setPreserveEGLContextOnPause(true);

        layerManager = new SessionHolder();
        // Each MapView starts its own scroll thread here, so it is running before any center
        // change is queued.
        scroller = new ScrollEventThread(this);
        scroller.start();
    }

    @Override
    public void destroy() {
        // Holds renderLock so that clearing the renderer cannot overlap a frame being drawn; any
        // failure is logged and not rethrown.
        synchronized (renderLock) {
            try {
                Canvas2 glCanvas = this.glCanvas;
                if (glCanvas != null)
                    glCanvas.getRenderer().clearAll();

                ZuluMobileApp.MC.shown = false;
            } catch (Throwable e) {
                LOG.d("Destroy failed: ", e);
            }
        }
    }

    @Override
    public void onRender(Canvas2 canvas) {
        try {
            // When take() returns null, nothing is drawn and the canvas is not cleared on this
            // pass.
            MapViewState mapView = layerManager.take();

            if (mapView != null) {
                canvas.clear(Color.BLACK);
                LayerScheduler.obtainDrawer(mapView, canvas).update();
            }
        } catch (Throwable e) {
            LOG.d("Unexpected error: ", e);
        }
    }

    /**
     * The scrollbar hooks report success without showing anything, and scrollBy and scrollTo do
     * nothing, so the View's own scroll offset never moves. Map movement goes through setCenter
     * instead.
     */
    @Override
    public boolean awakenScrollBars(int duration) {
        return true;
    }

    @Override
    public boolean awakenScrollBars(int duration, boolean invalidate) {
        return true;
    }

    @Override
    public boolean awakenScrollBars() {
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
    }

    @Override
    public void scrollTo(int x, int y) {
    }

    public void notifyViewportChanged(long newCenterX, long newCenterY, long oldCenterX, long oldCenterY) {
        scroller.enqueueScroll(newCenterX, newCenterY, oldCenterX, oldCenterY);
    }

    /**
     * Clamps each axis into bounds and notifies only when the clamped center differs from the
     * current one. With left 0 and right 500, a request for x 700 becomes 500; if x is already
     * 500, no event is queued.
     */
    public synchronized void setCenter(long newCenterX, long newCenterY) {
        ZuluMobileApp.MC.computeScrollBounds(bounds);
        long newCenterX0 = GeometryUtils.clampLong(newCenterX, bounds.left, bounds.right);
        long newCenterY0 = GeometryUtils.clampLong(newCenterY, bounds.top, bounds.bottom);

        if ((centerX != newCenterX0) || (centerY != newCenterY0)) {
            long oldCenterX = centerX;
            long oldCenterY = centerY;

            centerX = newCenterX0;
            centerY = newCenterY0;

            notifyViewportChanged(newCenterX0, newCenterY0, oldCenterX, oldCenterY);
        }
    }

    /**
     * Animated counterpart of setCenter: the clamped target becomes a delta from the current
     * center. Center 1000 with target 1300 gives a nudge of +300.
     */
    public void dragTo(long newCenterX, long newCenterY) {
        RectL bounds = new RectL();
        ZuluMobileApp.MC.computeScrollBounds(bounds);
        long newCenterX0 = GeometryUtils.clampLong(newCenterX, bounds.left, bounds.right);
        long newCenterY0 = GeometryUtils.clampLong(newCenterY, bounds.top, bounds.bottom);

        // The center is read without the lock, and centerX and centerY are not changed here; only
        // the delta goes to scroller.nudgeScroll.
        final long tx = newCenterX0 - getCenterX();
        final long ty = newCenterY0 - getCenterY();
        scroller.nudgeScroll(tx, ty);
    }

    @Override
    public void onGLSizeChanged(GL10 gl, int width, int height) {
        // The surface's own size handling runs first, then MC is told that the view size changed.
        super.onGLSizeChanged(gl, width, height);
        ZuluMobileApp.MC.onViewSizeChanged();
    }

    @Override
    public void release() {
        RectL bounds = new RectL();
        ZuluMobileApp.MC.computeScrollBounds(bounds);
        // Pulls a center that lies outside the current bounds back to the nearest edge. setCenter
        // clamps again and notifies only if the center actually moves.
        long newCenterX = GeometryUtils.clampLong(getCenterX(), bounds.left, bounds.right);long newCenterY = GeometryUtils.clampLong(getCenterY(), bounds.top, bounds.bottom);
        setCenter(newCenterX, newCenterY);
    }

    @Override
    public long getCenterY() {
        return centerY;
    }

    @Override
    public void centerOn(double x, double y, int anchorX, int anchorY) {
        // Finds the map point under the anchor pixel, then shifts the center by the target minus
        // that point, so the target ends up under the anchor. For an anchor at 1200 and a target
        // at 1000, tx is 200 and the center moves by -200; the long casts truncate toward zero.
        final PointD result = screenToGeo(anchorX, anchorY);

        final long tx = (long) (result.x - x);
        final long ty = (long) (result.y - y);

        scrollMapBy(-tx, -ty);
    }

    @Override
    public void animateTo(double x, double y, int anchorX, int anchorY) {
        final PointD result = screenToGeo(anchorX, anchorY);

        // Uses the same offset as centerOn but negates it here and hands it to the scroller as a
        // nudge, rather than setting the center directly.
        final long tx = -(long) (result.x - x);
        final long ty = -(long) (result.y - y);

        scroller.nudgeScroll(tx, ty);
    }

    @Override
    public void scrollMapBy(long tx, long ty) {
        // Relative move that still passes through setCenter's clamping and change check.
        setCenter(centerX + tx, centerY + ty);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isReady() {
        return scroller.isScrollFinished();
    }

    @Override
    public boolean stopAnimation() {
        return scroller.stopScroll();
    }

    @Override
    public synchronized PointD screenToGeo(int x, int y) {
        Canvas2 glCanvas = this.glCanvas;
        if (glCanvas == null) {
            // Without a canvas the view is taken as unrotated: its middle shows the center.
            return new PointD(x - getWidth() / 2 + getCenterX(), y - getHeight() / 2 + getCenterY());
        }

        // screenToModel writes the point's offset from the center into scratch, and the center is
        // then added to give map coordinates.
        glCanvas.screenToModel(x, y, scratch);

        return new PointD(
                scratch[0] + getCenterX(), scratch[1] + getCenterY()
        );
    }

    @Override
    public synchronized void transformPoint(float x, float y, double[] out) {
        Canvas2 glCanvas = this.glCanvas;
        if (glCanvas == null) {
            out[0] = x - getWidth() / 2f + getCenterX();
            out[1] = y - getHeight() / 2f + getCenterY();
            out[2] = 0;
            out[3] = 1;

            return;
        }

        glCanvas.screenToModel(x, y, out);

        out[0] += getCenterX();
        out[1] += getCenterY();
    }

    @Override
    public void fling(float velocityX, float velocityY, RectL bounds) {
        scroller.fling(velocityX, velocityY, bounds);
    }

    @Override
    public void setRotation(double rotation) {
        // When there is no canvas yet, the rotation is dropped and is not stored for later.
        Canvas2 glCanvas = this.glCanvas;
        if (glCanvas != null)
            glCanvas.setRotation(rotation);
    }

    @Override
    public synchronized void setBounds(RectL r) {
        // Fills r with a view-sized box around the center using integer halves. A width of 1081
        // gives 540 on each side, so the box is 1080 wide.
        r.set(
                getCenterX() - getWidth() / 2, getCenterY() - getHeight() / 2,
                getCenterX() + getWidth() / 2, getCenterY() + getHeight() / 2
        );
    }

    @Override
    public long getCenterX() {
        return centerX;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // MC gets the event first; when it consumes the event, the default surface handling is
        // skipped.
        if (ZuluMobileApp.MC.dispatchTouch(event))
            return true;

        return super.onTouchEvent(event);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final Rect newRect = new Rect(left, top, right, bottom);
        // Replaces the stored rectangle atomically with a new one on every layout pass, which is
        // why the allocation warning is suppressed.
        layoutRect.getAndSet(newRect);
    }

    @Override
    public void setViewState(MapViewState artist) {
        // A null state is ignored and triggers no redraw.
        if (artist == null)
            return;

        if (layerManager != null)
            layerManager.replace(artist);
        requestRedraw();
    }

    @Override
    public void invalidateView() {
        // Builds a fresh state at the current zoom and sends it through setViewState, which queues
        // it and requests a redraw.
        setViewState(
                MapViewState.obtainAtCurrentZoom()
        );
    }
}
