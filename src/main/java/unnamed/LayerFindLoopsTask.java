package unnamed;

public class LayerFindLoopsTask extends LayerTask {

    /**
     * Fixed task name passed to LayerTask for every instance.
     */
    private static final String name = "LayerFindLoops";

    public LayerFindLoopsTask(ZwsRegion region, ApiContext api, StatusCallback2 callback, String s, String s2, String s3, boolean z) {
        super(name, region, api, callback, s, s2, s3, z);
    }
}
