package unnamed;

/**
 * The pending scroll of the scroll thread: one event, from the position it started at to the
 * latest target. A new event before the pending one is taken replaces its target.
 */
public class ScrollQueue {

    public boolean pending;
    public long targetX;
    public long targetY;
    public long startX;
    public long startY;

    /**
     * Returns false when a pending event was replaced.
     */
    public synchronized boolean offer(long targetX, long targetY, long currX, long currY) {
        boolean replaced = pending;
        if (!pending) {
            startX = currX;
            startY = currY;
        }
        this.targetX = targetX;
        this.targetY = targetY;
        pending = true;
        return !replaced;
    }

    /**
     * Takes the pending event into coords as the movement (target minus start); false when none
     * is pending.
     */
    public synchronized boolean poll(long[] coords) {
        if (!pending) {
            return false;
        }
        coords[0] = targetX - startX;
        coords[1] = targetY - startY;
        pending = false;
        return true;
    }

    public synchronized void clear() {
        pending = false;
    }
}
