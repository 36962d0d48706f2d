package unnamed;

/**
 * Counts and last HTTP status of one offline upload of a layer. Only key, the layer id, is fixed
 * at construction.
 */
public class ServerConfig {
    public final String key;
    public int pageIndex;
    public int pageCount;
    public int retryCount;
    public int lastError;

    public final IntValue buffer = new IntValue();

    public ServerConfig(String key) {
        this.key = key;
    }
}
