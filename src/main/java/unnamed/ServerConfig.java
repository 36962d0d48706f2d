package unnamed;

/**
 * Paging and retry state for one server. Only key is fixed at construction.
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
