/*
 * Sends LayerExcludeElement for the selected layer and one element id. Success needs both a
 * non-negative RetVal (resultCode) and HTTP 200. The callback receives the outcome with the
 * element id, and a failure also shows an error snackbar carrying the result code.
 */
package unnamed;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Excludes an element from its network (LayerExcludeElement): the element stays in the layer but
 * is no longer connected.
 */
public class DeleteCheckRequest extends ZuluServerTask {
    public final LayerDeleteListener callback;
    public final String elementId;

    public DeleteCheckRequest(ApiContext context, LayerDeleteListener callback, MapPoint layer, String elementId) {
        super(context, layer, "LayerExcludeElement");
        this.callback = callback;
        this.elementId = elementId;
    }

    @Override
    public void doCallback(boolean success) {
        // The base handling runs first, then the callback, then the failure message.
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, elementId);
        }
        // With no activity instance the error is only passed to the callback.
        if (!success && MainActivity.instance != null) {
            MainActivity.instance.showErrorSnackbarAction(
                    MainActivity.instance.getString(R.string.zws_exclude_object_failed, resultCode), 0);
        }
    }

    @Override
    public boolean isSuccess() {
        // Example: resultCode 0 with status 200 counts as success; resultCode -1, or any status
        // other than 200, counts as failure.
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "ElemID", elementId);
    }

    @Override
    public void onResult(JsonObject object) {
        // only RetVal matters
    }
}
