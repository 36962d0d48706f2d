/*
 * Adapts a DelegateRunner to Runnable: run passes the stored target to the static
 * DelegateRunner.runDelegate.
 */
package unnamed;

public class DelegatingRunnable implements Runnable {

    public final DelegateRunner target;

    public DelegatingRunnable(DelegateRunner target) {
        this.target = target;
    }

    @Override
    public void run() {
        DelegateRunner.runDelegate(this.target);
    }
}
