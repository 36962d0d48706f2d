package unnamed;

import java.util.Comparator;

import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Orders the queued tasks of a scheduler: tile loads whose tile is in the last flushed map view
 * come before the others; otherwise tasks run in the order they were made.
 */
public class TaskComparator implements Comparator<BackgroundTask> {

    public final WorkerTaskScheduler scheduler;
    private volatile MapViewState view;

    public TaskComparator(WorkerTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Takes the map view tile tasks are ranked against. */
    public void flush(MapViewState mapState) {
        this.view = mapState;
    }

    @Override
    public int compare(BackgroundTask a, BackgroundTask b) {
        MapViewState v = view;
        if (v != null) {
            int va = visibleRank(v, a);
            int vb = visibleRank(v, b);
            if (va != vb) {
                return va - vb;
            }
        }
        return Long.compare(a.order, b.order);
    }

    private static int visibleRank(MapViewState v, BackgroundTask t) {
        if (t instanceof TileLoadingTask) {
            TileLoadingTask tt = (TileLoadingTask) t;
            if (tt.node != null && v.intersectsLayer(tt.node)) {
                return 0;
            }
            return 1;
        }
        return 0;
    }
}
