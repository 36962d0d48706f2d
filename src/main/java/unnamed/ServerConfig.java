package unnamed;

/**
 * Counts and last HTTP status of one offline upload of a layer. Only the layer id is fixed
 * at construction.
 */
public class ServerConfig {
    public final String layerId;
    public int processedCount;
    public int createdCount;
    public int uploadedBlobCount;
    public int finishedCount;

    public final IntValue statusCode = new IntValue();

    public ServerConfig(String layerId) {
        this.layerId = layerId;
    }
}
