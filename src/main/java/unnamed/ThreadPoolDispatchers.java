/*
 * Builds a coroutine dispatcher backed by a scheduled pool of nThreads daemon threads.
 * newDispatcher rejects counts below one. It then gives Executors a factory that calls
 * createThread with one AtomicInteger per pool, which keeps the numbered thread names distinct
 * within that pool.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@SourceDebugExtension({"SMAP\nThreadPoolDispatcher.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ThreadPoolDispatcher.kt\nkotlinx/coroutines/ThreadPoolDispatcherKt__ThreadPoolDispatcherKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,47:1\n1#2:48\n*E\n"})
public final class ThreadPoolDispatchers {
   @NotNull
   @DelicateApi
   public static final ExecutorCoroutineDispatcher newDispatcher(int nThreads, @NotNull String name) {
      if (nThreads < 1) {
         // For example, nThreads 0 yields "Expected at least one thread, but 0 specified".
         String message = "Expected at least one thread, but " + nThreads + " specified";
         throw new IllegalArgumentException(message.toString());
      }
      // One counter per dispatcher, shared by its threads. With name "io" and 3 threads, the
      // threads are named io-1, io-2 and io-3 as they are made.
      AtomicInteger threadNo = new AtomicInteger();
      return ExecutorDispatchers.from(Executors.newScheduledThreadPool(nThreads, r -> createThread(nThreads, name, threadNo, r)));
   }

   // Daemon threads; numbered by suffix only when the pool has more than one thread.
   public static final Thread createThread(int nThreads, String name, AtomicInteger threadNo, Runnable r) {
      Thread t = new Thread(r, nThreads != 1 ? name + "-" + threadNo.incrementAndGet() : name);
      // Daemon threads do not keep the JVM running once all non-daemon threads have ended.
      t.setDaemon(true);
      return t;
   }
}
