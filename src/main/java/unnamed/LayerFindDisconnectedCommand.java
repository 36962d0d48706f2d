package unnamed;

/**
 * Passes the fixed name "LayerFindDisconnected" to ApiCommand, with every other argument
 * unchanged.
 */
public class LayerFindDisconnectedCommand extends ApiCommand {

    public LayerFindDisconnectedCommand(ApiContext ctx, StatusCallback2 encoder,
                                        ZwsLayer layer, String layerName,
                                        String title, String description, boolean locked) {
        super("LayerFindDisconnected", ctx, encoder, layer, layerName, title, description, locked);
    }
}
