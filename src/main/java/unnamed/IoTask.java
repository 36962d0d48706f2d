/*
 * Runnable that passes its worker to the static IoWorker.execute when run.
 */
package unnamed;

public class IoTask implements Runnable {
    public final IoWorker worker;

    public IoTask(IoWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        IoWorker.execute(this.worker);
    }
}
