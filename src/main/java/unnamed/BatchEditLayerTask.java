/*
 * Runs a batch edit of one layer as a "LayerBatchEdit" request: fillCommand lets the RouteBuffer
 * write the command XML, and doCallback passes the outcome, the buffer's errors and its locations
 * to the listener, then shows a success or failure snackbar.
 */
package unnamed;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class BatchEditLayerTask extends BaseLayerRequest {
    public final TransactionListener listener;
    public final RouteBuffer serializer;

    public BatchEditLayerTask(ApiContext context, TransactionListener listener, MapPoint layer, RouteBuffer serializer) {
        super(context, layer, "LayerBatchEdit");
        this.listener = listener;
        this.serializer = serializer;
    }

    @Override
    public void doCallback(boolean ok) {
        super.doCallback(ok);
        // The listener is optional; the snackbar below is shown whether or not one is set.
        if (listener != null)
            listener.onResult(ok, serializer.getErrors(), serializer.getLocations());

        if (ok) {
            MainActivity.instance.showInfoSnackbarRes(R.string.zws_batch_edit_success);
        } else {
            MainActivity.instance.showErrorSnackbarAction(MainActivity.instance.getString(R.string.zws_batch_edit_failed, resultCode), 0);
        }
    }

    @Override
    public boolean isSuccess() {
        // Both a non-negative result code and HTTP status 200 are required, so a 200 reply with a
        // negative result code still counts as failed.
        return (resultCode >= 0 && statusCode == 200);
    }

    @Override
    public void fillCommand(Element itemXml) {
        serializer.writeXml(this, itemXml);
    }
}
