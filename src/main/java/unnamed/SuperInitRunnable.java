/*
 * Runnable that, when run, passes the stored view to ContextAwareView.callSuperInit.
 */
package unnamed;

public class SuperInitRunnable implements Runnable {
    public final ContextAwareView view;

    public SuperInitRunnable(ContextAwareView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        ContextAwareView.callSuperInit(this.view);
    }
}
