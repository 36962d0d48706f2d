package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Bounded pool of idle objects for reuse. offer() drops an object when the pool is full, poll()
 * gives null when it is empty; both are safe across threads.
 */
public class ObjectPool<E> extends ArrayBlockingQueue<E> {

    public ObjectPool(int capacity) {
        super(capacity);
    }
}
