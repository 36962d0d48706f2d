/*
 * Thread that, once started, runs the given callback a single time on itself and discards its
 * result.
 */
package unnamed;

public final class CallbackThread extends Thread {

    public final Function0<UnitValue> callback;

    public CallbackThread(Function0<UnitValue> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.invoke();
    }
}
