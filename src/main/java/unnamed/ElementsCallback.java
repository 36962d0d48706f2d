package unnamed;

/**
 * Receives the elements a query found (slots may be null) together with the query flags.
 */
public interface ElementsCallback {
    void onResult(boolean success, LayerQuery[] elements, int flags);
}
