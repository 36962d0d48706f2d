package unnamed;

/**
 * Switches for looking at the tile tree while drawing: tile outlines, the frames of the layers'
 * extents, and drawing every node's tile before its children. All are off.
 */
public final class DebugSettings {

    public static final DebugSettings INSTANCE = new DebugSettings();

    public volatile boolean outlineEnabled;
    public volatile boolean selectionEnabled;
    public volatile boolean tilesFirst;

    public static DebugSettings getInstance() {
        return INSTANCE;
    }
}
