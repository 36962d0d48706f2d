/*
 * Single test that decides whether a given OfflineSymbol is accepted.
 */
package unnamed;

public interface RowPredicate {
  boolean accepts(OfflineSymbol symbol);
}
