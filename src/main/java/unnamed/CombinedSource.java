/*
 * Joins Executable, ErrorListener and ResultListener of Object into one type that has no members
 * of its own.
 */
package unnamed;

public interface CombinedSource extends Executable, ErrorListener, ResultListener<Object> {}
