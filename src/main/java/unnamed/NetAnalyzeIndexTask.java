package unnamed;

import org.w3c.dom.Element;

/**
 * Finds the elements connected to the flagged ones (LayerFindConnected); the mode is the index of
 * the connection type the user picked.
 */
public class NetAnalyzeIndexTask extends ApiCommand {
    public final int mode;

    public NetAnalyzeIndexTask(ApiContext ctx, StatusCallback2 callback, ZwsLayer layer, String flags, String rings,
                               String crosses, boolean ignoreState, int mode) {
        super("LayerFindConnected", ctx, callback, layer, flags, rings, crosses, ignoreState);
        this.mode = mode;
    }

    @Override
    public void fillCommand(Element command) {
        super.fillCommand(command);
        addIntChild(command, "Mode", mode);
    }
}
