/*
 * Helpers for thread-local defaults and for building threads. getOrSet returns the ThreadLocal's
 * value, computing and storing it from the supplier only when the current value is null. thread
 * builds a CallbackThread around block and applies each option only when it departs from the
 * default: daemon when true, priority when positive, name and class loader when non-null, and
 * start when true. thread$default fills omitted arguments from mask bits before delegating to
 * thread.
 */
package unnamed;

@SourceDebugExtension({"SMAP\nThread.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Thread.kt\nkotlin/concurrent/ThreadsKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,61:1\n1#2:62\n*E\n"})
public final class ThreadsKt {

    @InlineOnly
    public static final <T> T getOrSet(ThreadLocal<T> thread, Function0<? extends T> defaultValue) {
        Intrinsics.checkNotNullParameter(thread, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        Object value = thread.get();
        // A stored null counts as absent, so the supplier runs again on every call.
        if (value == null) {
            value = defaultValue.invoke();
            thread.set((T) value);
        }

        return (T) value;
    }

    public static Thread thread$default(
            boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, Function0<UnitValue> block, int mask, Object marker
    ) {
        // Bit 1 is start, 2 daemon, 4 class loader, 8 name and 16 priority. Mask 24 keeps start,
        // daemon and loader as passed but clears the name and sets priority to -1.
        if ((mask & 1) != 0) {
            start = true;
        }

        if ((mask & 2) != 0) {
            isDaemon = false;
        }

        if ((mask & 4) != 0) {
            contextClassLoader = null;
        }

        if ((mask & 8) != 0) {
            name = null;
        }

        if ((mask & 16) != 0) {
            priority = -1;
        }

        return thread(start, isDaemon, contextClassLoader, name, priority, block);
    }

    @NotNull
    public static final Thread thread(boolean start, boolean isDaemon, @Nullable2 ClassLoader contextClassLoader, @Nullable2 String name, int priority, @NotNull Function0<UnitValue> block) {
        Intrinsics.checkNotNullParameter(block, "block");

        Thread thread = new CallbackThread(block);
        if (isDaemon) {
            thread.setDaemon(true);
        }

        if (priority > 0) {
            thread.setPriority(priority);
        }

        if (name != null) {
            thread.setName(name);
        }

        if (contextClassLoader != null) {
            thread.setContextClassLoader(contextClassLoader);
        }

        if (start) {
            thread.start();
        }

        return thread;
    }
}
