package unnamed;

/**
 * Picks offline symbols.
 */
public interface FeatureFilter {
    boolean accepts(OfflineSymbol symbol);
}
