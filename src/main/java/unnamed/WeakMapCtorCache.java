/*
 * Caches one function per exception class, built by ExceptionConstructors.createMapper, in a
 * weak-keyed map that is guarded by a read-write lock. mapperFor first looks under the read lock
 * and returns any hit. On a miss it takes the write lock, checks again, and only then creates and
 * stores a mapper.
 */
package unnamed;

import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Cache class for Throwable to its exceptional constructor.
@SourceDebugExtension("SMAP\nExceptionsConstructor.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ExceptionsConstructor.kt\nkotlinx/coroutines/internal/WeakMapCtorCache\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,116:1\n1#2:117\n*E\n")
public final class WeakMapCtorCache extends ExceptionMapperFactory {
    @NotNull
    public static final WeakMapCtorCache INSTANCE;
    @NotNull
    public static final ReentrantReadWriteLock lock;
    @NotNull
    public static final WeakHashMap<Class<? extends Throwable>, Function1<Throwable, Throwable>> cache;

    @Override
    @NotNull
    public Function1<Throwable, Throwable> mapperFor(@NotNull Class<? extends Throwable> key) {
        ReentrantReadWriteLock rwLock = WeakMapCtorCache.lock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        readLock.lock();

        Function1<Throwable, Throwable> cached;
        try {
            cached = cache.get(key);
        } finally {
            readLock.unlock();
        }

        if (cached != null) {
            return cached;
        }

        // Upgrade to the write lock: release the read holds of this thread and take them back afterwards
        ReentrantReadWriteLock.ReadLock heldReadLock = rwLock.readLock();
        int readHoldCount;
        // ReentrantReadWriteLock cannot turn a read hold into a write hold, so a thread that still
        // held read locks from an outer call would block on the write lock. Those read holds are
        // released first, unless the thread already owns the write lock, which it may re-enter.
        if (rwLock.getWriteHoldCount() == 0) {
            readHoldCount = rwLock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        for (int i = 0; i < readHoldCount; i++) {
            heldReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        writeLock.lock();
        Function1 created;
        try {
            Function1 existing = cache.get(key);
            // Another thread may have stored a mapper between the read and write phases.
            if (existing != null) {
                return existing;
            }
            created = ExceptionConstructors.createMapper(key);
            cache.put(key, created);
        } finally {
            // Read holds are taken back before the write lock is released, which the write holder
            // can do without blocking.
            for (int i = 0; i < readHoldCount; i++) {
                heldReadLock.lock();
            }
            writeLock.unlock();
        }
        return created;
    }

    static {
        INSTANCE = new WeakMapCtorCache();
        lock = new ReentrantReadWriteLock();
        cache = new WeakHashMap<>();
    }
}
