package unnamed;

/**
 * Receives each offline symbol of a cursor in turn.
 */
public interface PolyObjectConsumer {
    void accept(OfflineSymbol symbol);
}
