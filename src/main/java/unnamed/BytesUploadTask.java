package unnamed;

/**
 * Posts raw bytes to a URL of a map server with the endpoint's credentials (up to three tries) and
 * tells the callback the HTTP status.
 */
public class BytesUploadTask extends NetworkTask {
    public final Callback callback;
    public final byte[] data;
    public final String url;
    public final BasicAuth credentials;

    public BytesUploadTask(ApiContext owner, Callback callback, MapPoint target, byte[] data, String url,
                           BasicAuth credentials) {
        super(owner, target);
        this.callback = callback;
        this.data = data;
        this.url = url;
        this.credentials = credentials;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null) {
            callback.onEvent(mapPoint, statusCode);
        }
    }

    @Override
    public boolean isSuccess() {
        return statusCode == 200 && resultCode >= 0;
    }

    @Override
    public void run() {
        StringBuilder reply = new StringBuilder();
        try {
            statusCode = NetUtils.sendRequest(data, url, reply, credentials, null, null);
            try {
                resultCode = Integer.parseInt(JsonStrings.getString(
                        JsonStrings.getObject(ResponseParser.parse(reply.toString()), "zwsResponse"), "RetVal"));
            } catch (RuntimeException ignored) {
                // a reply without RetVal leaves the result code as it is
            }
        } catch (Exception e) {
            exception = e;
            errorMessage = e.getMessage();
        }
        owner.onTaskFinished(this, isSuccess());
    }
}
