package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Shared object pools; each obtain method reuses a free instance or creates one bound to its pool,
 * then reinitializes it so no state from an earlier use survives. The map events obtained here are
 * run in post order on one event thread (post).
 */
public class LayerScheduler {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("MapEvents", false);
    public static final LayerScheduler INSTANCE = new LayerScheduler();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(new EventThreadFactory());

    public static final ObjectPool<PooledDrawer> drawerPool;
    public static final ObjectPool<RecyclableDecodeTask> decodeTaskPool;
    public static final ObjectPool<PooledTile> tilePool;
    public static final ObjectPool<QueueNode> queueNodePool;
    public static final ObjectPool<DescendingMapOverlay> descendingOverlayPool;
    public static final ObjectPool<PooledTask> taskPool;
    public static final ObjectPool<PooledDepthItem> depthPool;

    static {
        drawerPool = new ObjectPool(100);
        decodeTaskPool = new ObjectPool(100);
        tilePool = new ObjectPool(100);
        queueNodePool = new ObjectPool(100);
        descendingOverlayPool = new ObjectPool(100);
        taskPool = new ObjectPool(100);
        depthPool = new ObjectPool(100);
    }

    public static RecyclableDecodeTask obtainDecodeTask() {
        RecyclableDecodeTask task = decodeTaskPool.poll();
        if (task == null) {
            task = new RecyclableDecodeTask(decodeTaskPool);
        }

        task.setupLocation();
        return task;
    }

    public static PooledDepthItem obtainDepth() {
        PooledDepthItem depth = depthPool.poll();
        if (depth == null) {
            depth = new PooledDepthItem(depthPool);
        }

        depth.reset();
        return depth;
    }

    public static AbstractMapHandler obtainTile(String tileID) {
        PooledTile tile = tilePool.poll();
        if (tile == null) {
            tile = new PooledTile(tilePool);
        }

        tile.init(tileID);
        return tile;
    }

    public static PooledTask obtainTask() {
        PooledTask task = taskPool.poll();
        if (task == null) {
            task = new PooledTask(taskPool);
        }

        task.init();
        return task;
    }

    /**
     * y2 > y1 takes a QueueNode; y2 <= y1, including equal values, takes a DescendingMapOverlay;
     * both get the same configuration.
     */
    public static PooledMapOverlay<?> obtainLayer(double y1, double y2, boolean flipY, int source, int byteLimit, double depthConstraint, double widthConstraint) {
        PooledMapOverlay object;
        if (y2 > y1) {
            object = queueNodePool.poll();
            if (object == null) {
                object = new QueueNode(queueNodePool);
            }
        } else {
            object = descendingOverlayPool.poll();
            if (object == null) {
                object = new DescendingMapOverlay(descendingOverlayPool);
            }
        }

        object.configure(y1, y2, flipY, source, byteLimit, depthConstraint, widthConstraint);
        return object;
    }

    public static PooledDrawer obtainDrawer(MapViewState mapViewState, Canvas2 canvas) {
        PooledDrawer drawer = drawerPool.poll();
        if (drawer == null) {
            drawer = new PooledDrawer(drawerPool);
        }

        // Binds the drawer to the current state and canvas each time it is handed out.
        drawer.init(mapViewState, canvas);
        return drawer;
    }

    public static LayerScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the event's update() on the event thread after the events posted before it. A failing
     * event is logged and the thread goes on.
     */
    public void post(final MapUpdater event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    event.update();
                } catch (Throwable t) {
                    LOG.error("Map event failed: " + event, t);
                }
            }
        });
    }

    /**
     * Waits until the events posted before this call have run. On the event thread itself it
     * returns at once.
     */
    public void awaitPosted() {
        if ("MapEvents".equals(Thread.currentThread().getName())) {
            return;
        }
        try {
            executor.submit(() -> { }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.util.concurrent.ExecutionException ignored) {
            // the empty marker task cannot fail
        }
    }

    /** Makes the event thread, a daemon so it never keeps the process alive. */
    public static final class EventThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MapEvents");
            t.setDaemon(true);
            return t;
        }
    }
}
