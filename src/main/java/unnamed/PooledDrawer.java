/*
 * Draws one map frame. A pooled drawer gets a view and canvas, then update() takes the map
 * controller's state lock and passes itself to applyMapAction, and as a MapUpdater its apply draws
 * a TileMapLayers snapshot. apply fills the visible area white, walks the tile tree, draws vector
 * and overlay layers, and can outline layer extents. Whether update succeeds or throws, the lock
 * is released and the drawer clears its view and canvas and goes back to its queue.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.RectF;

import java.util.Queue;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

/**
 * execute Map actions within a draw context.
 */
public class PooledDrawer implements MapUpdater {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("EventDraw", false);

    /**
     * Queue this drawer returns itself to from release(). A drawer taken from it must get a view
     * and canvas through init() or copyFrom() before update().
     */
    public final Queue<PooledDrawer> pool;
    /**
     * Visible map rectangle with the view center moved to the origin; apply sets it and
     * fillBackground paints it white.
     */
    public final RectD viewBounds = new RectD();
    /**
     * Scratch rectangle that drawSelectedItems reuses instead of allocating one for each layer.
     */
    public final RectD drawBounds = new RectD();
    /**
     * Read from DebugSettings on each update; when true, leaf tiles get red top and left edges.
     */
    public boolean drawOutline = false;
    public MapViewState view;
    public Canvas2 canvas;
    public final RectF screenRect = new RectF();

    public PooledDrawer(Queue<PooledDrawer> pool) {
        this.pool = pool;
    }

    @Override
    public MapViewState update() {
        this.drawOutline = DebugSettings.getInstance().outlineEnabled;
        MapController mc = ZuluMobileApp.MC;
        mc.stateLock.lock();
        // the view is taken before release() clears it
        MapViewState state;
        try {
            // A drawer missing its view or canvas skips drawing, but still returns its view and is
            // released.
            if (this.canvas != null && this.view != null) {
                mc.applyMapAction(this);
                state = this.view;
            } else {
                state = this.view;
            }
        } catch (Throwable th) {
            // On failure the lock is released and the drawer is returned to the pool before
            // rethrowing, so a failed frame neither keeps the lock nor loses the drawer.
            ZuluMobileApp.MC.stateLock.unlock();
            release();
            throw th;
        }
        mc.stateLock.unlock();
        // After this point the drawer belongs to the pool again. Callers must not use it past
        // update().
        release();
        return state;
    }

    public void release() {
        // References are cleared before the drawer is queued, so a drawer in the pool holds no
        // view or canvas.
        view = null;
        canvas = null;
        this.pool.offer(this);
    }

    @Override
    public void apply(TileMapLayers snapshot) {
        this.viewBounds.set(this.view.mapRect);
        // Example: a mapRect of (100,50)-(900,650) with center (500,350) gives a viewBounds of
        // (-400,-300)-(400,300).
        this.viewBounds.offset(-this.view.center.x, -this.view.center.y);
        fillBackground(snapshot);
        // Order matters: background, then tiles, then vector and overlay layers, then selection
        // boxes, each painting over the one before.
        processNode(snapshot.core);
        drawItems(snapshot);
        if (DebugSettings.getInstance().selectionEnabled) {
            drawSelectedItems(snapshot);
        }
    }

    @Override
    public void processNode(MapTreeNode elem) {
        // A tile whose visible rect misses the view is skipped together with its whole subtree.
        RectL tileRect = elem.computeVisibleRect(this.view.mapRect);
        if (!this.view.intersectsBounds(tileRect)) {
            return;
        }

        // With tilesFirst, every node draws its tile before recursing, so parents paint under
        // their children; otherwise only nodes without created children draw a tile.
        if (DebugSettings.getInstance().tilesFirst) {
            elem.drawTile(this.canvas, this.view.center, tileRect, tileRect);
        }

        if (!elem.childrenCreated) {
            if (!DebugSettings.getInstance().tilesFirst) {
                elem.drawTile(this.canvas, this.view.center, tileRect, tileRect);
            }
            if (this.drawOutline) {
                canvas.drawLine(tileRect.left - this.view.center.x, tileRect.top - this.view.center.y,
                        tileRect.right - this.view.center.x, tileRect.top - this.view.center.y, Color.RED, 1.0F);
                canvas.drawLine(tileRect.left - this.view.center.x, tileRect.top - this.view.center.y,
                        tileRect.left - this.view.center.x, tileRect.bottom - this.view.center.y, Color.RED, 1.0F);
            }
        }
        drawChildren(elem);
    }

    public final void drawSelectedItems(TileMapLayers extras) {
        // Iterates under the snapshot's lock and reads the layer count once.
        synchronized (extras.lock) {
            if (StringUtils.isNotEmpty(extras.layers)) {
                int size = extras.layers.size();
                for (int i = 0; i < size; i++) {
                    MapLayer2 layer = extras.layers.get(i);
                    if (layer.isVisible()) {
                        RectD screenRect = layer.getExtent(false);
                        this.drawBounds.copyFrom(screenRect);
                        // getExtent(false) is scaled by the map rectangle size, so extents are
                        // fractions of it: left 0.25 with width 800 gives 200, which is then
                        // offset by mapRect.left minus center.x.
                        this.drawBounds.left *= this.view.mapRect.width();
                        this.drawBounds.right *= this.view.mapRect.width();
                        this.drawBounds.top *= this.view.mapRect.height();
                        this.drawBounds.bottom *= this.view.mapRect.height();

                        this.drawBounds.offset(this.view.mapRect.left - this.view.center.x,
                                this.view.mapRect.top - this.view.center.y);

                        this.canvas.strokeRect((float) this.drawBounds.left, (float) this.drawBounds.top,
                                (float) this.drawBounds.width(), (float) this.drawBounds.height(), Color.RED, 3.0f);
                    }
                }
            }
        }
    }

    public void fillBackground(TileMapLayers extras) {
        this.screenRect.set((float) this.viewBounds.left, (float) this.viewBounds.top,
                (float) this.viewBounds.right, (float) this.viewBounds.bottom);
        this.canvas.fillRectF(this.screenRect, Color.WHITE);
    }

    public final void drawItems(TileMapLayers extras) {
        synchronized (extras.lock) {
            if (StringUtils.isNotEmpty(extras.vectorLayers)) {
                int size = extras.vectorLayers.size();
                for (int i = 0; i < size; i++) {
                    MeasureOverlay overlay = extras.vectorLayers.get(i);
                    // Null and invisible overlays are skipped; vector layers are drawn before
                    // overlay layers, so the overlay layers end up on top.
                    if (overlay != null && overlay.isVisible()) {
                        overlay.draw(this.canvas, this.view);
                    }
                }
            }
            if (StringUtils.isNotEmpty(extras.overlayLayers)) {
                int size = extras.overlayLayers.size();
                for (int i = 0; i < size; i++) {
                    MeasureOverlay overlay = extras.overlayLayers.get(i);
                    if (overlay != null && overlay.isVisible()) {
                        overlay.draw(this.canvas, this.view);
                    }
                }
            }
        }
    }

    /**
     * Takes only the view of the other drawer and pairs it with a different canvas.
     */
    public void copyFrom(PooledDrawer other, Canvas2 canvas) {
        this.view = other.view;
        this.canvas = canvas;
    }

    public void init(MapViewState view, Canvas2 canvas) {
        this.view = view;
        this.canvas = canvas;
    }

    public void drawChildren(MapTreeNode elem) {
        // Locks the children array while recursing, and null slots are skipped.
        synchronized (elem.children) {
            for (int i = 0; i < elem.children.length; i++) {
                MapTreeNode child = elem.children[i];
                if (child != null) {
                    processNode(child);
                }
            }
        }
    }
}
