package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;

public class RecyclableDecodeTask extends AbstractMapHandler {
    public final Queue<RecyclableDecodeTask> pool;

    public RecyclableDecodeTask(Queue<RecyclableDecodeTask> pool) {
        this.pool = pool;
    }

    @Override
    public void processNode(MapTreeNode node) {
    }

    /**
     * setupLocation must run first, or viewState is null. The state is read before finally recycles
     * the task, so the caller still gets it. The task is back in the pool afterwards and must not
     * be reused.
     */
    @Override
    public final MapViewState update() {
        try {
            MapViewHost mapView = ZuluMobileApp.MC.getMapView();
            mapView.setViewState(this.viewState);
            return this.viewState;
        } finally {
            this.recycle();
        }
    }

    public final void setupLocation() {
        this.viewState = MapViewState.obtainAtCurrentZoom();
    }

    // returns this task to its pool
    public final void recycle() {
        this.viewState = null;
        this.startedItems.clear();
        BitmapPool.release(this.pendingUpdates);
        this.pendingUpdates.clear();
        // Offered last, after all fields are cleared, so a pooled task holds nothing.
        this.pool.offer(this);
    }
}
