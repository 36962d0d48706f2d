/*
 * Captures a fragment and an int so that run() can later pass both to
 * MapFragment2.callSuperUpdateSpeed.
 */
package unnamed;

public class RunnableTask2 implements Runnable {

    public final MapFragment2 fragment;
    public final int value;

    public RunnableTask2(MapFragment2 mapFragment2, int i) {
        this.fragment = mapFragment2;
        this.value = i;
    }

    @Override
    public void run() {
        MapFragment2.callSuperUpdateSpeed(this.fragment, this.value);
    }
}
