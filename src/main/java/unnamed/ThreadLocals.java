/*
 * createThreadLocal returns a new ThreadLocal on every call, initially holding null for each
 * thread.
 */
package unnamed;

public final class ThreadLocals {
  public static void prepare() {
  }

  @NotNull
  public static final <T> ThreadLocal<T> createThreadLocal(@NotNull Symbol symbol) {
    return new ThreadLocal<>();
  }
}
