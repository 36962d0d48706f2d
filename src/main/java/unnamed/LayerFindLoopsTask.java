package unnamed;

public class LayerFindLoopsTask extends ApiCommand {

    /**
     * Fixed command name passed to ApiCommand for every instance.
     */
    private static final String name = "LayerFindLoops";

    public LayerFindLoopsTask(ApiContext api, StatusCallback2 callback, ZwsLayer region, String s, String s2, String s3, boolean z) {
        super(name, api, callback, region, s, s2, s3, z);
    }
}
