/*
 * Wraps a fixed Thread and hands it out through ThreadContainer's getThread.
 */
package unnamed;

public final class ThreadWrapper extends ThreadContainer {
    public final Thread thread;

    @Override
    public Thread getThread() {
        return this.thread;
    }

    public ThreadWrapper(Thread thread) {
        this.thread = thread;
    }
}
