/*
 * The LayerFindDisconnected command, which passes its context, callback, layer, flags, rings,
 * crosses and ignoreState unchanged to ApiCommand.
 */
package unnamed;

public class LayerFindDisconnectedCommand extends ApiCommand {

    public LayerFindDisconnectedCommand(ApiContext ctx, StatusCallback2 callback,
                                        ZwsLayer layer, String flags,
                                        String rings, String crosses, boolean ignoreState) {
        super("LayerFindDisconnected", ctx, callback, layer, flags, rings, crosses, ignoreState);
    }
}
