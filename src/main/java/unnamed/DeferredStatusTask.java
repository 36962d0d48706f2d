package unnamed;

/**
 * Runnable that later calls MapFragment2.callSuperUpdateZLevel with the stored fragment and index.
 */
public class DeferredStatusTask implements Runnable {
    public final MapFragment2 target;
    public final int index;

    public DeferredStatusTask(MapFragment2 origin, int index) {
        this.target = origin;
        this.index = index;
    }

    @Override
    public void run() {
        MapFragment2.callSuperUpdateZLevel(target, index);
    }
}
