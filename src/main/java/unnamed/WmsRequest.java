package unnamed;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET to a WMS server, with the server's credentials, on a background thread. The text of a 200
 * reply goes to the listener's onSuccess on the main thread; any other outcome calls onCancel.
 */
public abstract class WmsRequest {
    public final WmsServer server;
    public final StringResultListener listener;

    public WmsRequest(WmsServer server, StringResultListener listener) {
        this.server = server;
        this.listener = listener;
    }

    /** The full request URL with its query. */
    public abstract String buildUrl();

    public void execute() {
        Thread thread = new Thread(this::load, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the request on the calling thread and returns the reply text, or null on failure. */
    public String fetch() {
        String url = buildUrl();
        BasicAuth auth = StringUtils.isEmpty(server.username) ? null
                : new BasicAuth(server.username, StringUtils.nullToEmpty(server.password));
        Request.Builder builder = NetUtils.buildRequest(url, auth, false);
        try (Response response = NetUtils.executeRequest(builder.build())) {
            if (response.code() == 200 && response.body() != null) {
                return response.body().string();
            }
        } catch (Exception e) {
            NetUtils.log.error("WMS request failed: " + url, e);
        }
        return null;
    }

    private void load() {
        final String text = fetch();
        if (listener == null) {
            return;
        }
        TokenizedMainHandler.post(() -> {
            if (text != null) {
                listener.onSuccess(text);
            } else {
                listener.onCancel();
            }
        });
    }
}
