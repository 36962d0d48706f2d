/*
 * One-method interface that yields a T whenever supply() is called.
 */
package unnamed;

public interface Supplier<T> {
  T supply();
}
