package unnamed;

/**
 * Finds the way through the network between the flagged elements (LayerFindWay).
 */
public class NetAnalyzeBatchTask extends ApiCommand {

    public NetAnalyzeBatchTask(ApiContext ctx, StatusCallback2 callback, ZwsLayer layer, String flags, String rings,
                               String crosses, boolean ignoreState) {
        super("LayerFindWay", ctx, callback, layer, flags, rings, crosses, ignoreState);
    }
}
