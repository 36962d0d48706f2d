package unnamed;

/**
 * An interactive layer: it answers taps (identifyAt), searches by id (searchById), search
 * templates (searchByTemplate) and text searches, for the features hasFlag reports.
 */
public interface LayerListener extends MapLayer2, MapEventListener {

    /** Whether the layer supports every feature bit of flag (2 = text search). */
    boolean hasFlag(int flag);

    boolean isSearchable();

    void sendSearchRequest(String text, boolean fullMatch);
}
