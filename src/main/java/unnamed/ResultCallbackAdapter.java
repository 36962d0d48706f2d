/*
 * Bridges a string result to a WmsServer: on success it parses the capabilities text, finishes
 * selection and notifies the server's listener when one is set. Cancel does nothing.
 */
package unnamed;

public class ResultCallbackAdapter implements StringResultListener {

    public final WmsServer server;

    public ResultCallbackAdapter(WmsServer server) {
        this.server = server;
    }

    @Override
    public void onSuccess(String result) {
        server.parseCapabilities(result);
        WmsServer.finishSelection(server);
        if (WmsServer.getListener(server) != null) {
            WmsServer.getListener(server).onCapabilitiesLoaded(server);
        }
    }

    @Override
    public void onCancel() {

    }

}
