/*
 * Joins a select builder and disposability into one result-typed interface.
 */
package unnamed;

public interface ResultProvider<R> extends SelectBuilder2<R>, Disposable {
}
