package unnamed;

public class LayerFindLoopsTask extends ApiCommand {

    /**
     * Fixed command name passed to ApiCommand for every instance.
     */
    private static final String COMMAND = "LayerFindLoops";

    public LayerFindLoopsTask(ApiContext api, StatusCallback2 callback, ZwsLayer layer, String flags, String rings, String crosses, boolean ignoreState) {
        super(COMMAND, api, callback, layer, flags, rings, crosses, ignoreState);
    }
}
