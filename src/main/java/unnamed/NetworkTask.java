package unnamed;

/**
 * A background task that talks to a server for a map point: it keeps the HTTP status, the
 * server's return value and any failure, for isSuccess and the callbacks to read.
 */
public abstract class NetworkTask extends BackgroundTask {

    /** Network tasks share one worker queue, so requests to the servers run one at a time. */
    public static final int NETWORK_WORKER = 0;

    /** The endpoint the request goes to; may be null for tasks that call a fixed address. */
    public final MapPoint mapPoint;
    /** The HTTP status, or -1 when no request could be built, 1313 for a too old server, 1414 when the server did not say its version. */
    public int statusCode;
    /** The server's RetVal; negative values are errors. */
    public int resultCode;
    /** The failure that ended the request, if any. */
    public Exception exception;
    /** A message to show the user about a failure, if any. */
    public String errorMessage;

    public NetworkTask(ApiContext owner, MapPoint mapPoint) {
        super(owner, NETWORK_WORKER);
        this.mapPoint = mapPoint;
    }
}
