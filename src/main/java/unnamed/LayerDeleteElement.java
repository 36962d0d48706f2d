/*
 * Builds a request that deletes the element elementId from the layer selected at mapPoint.
 * fillCommand writes the Layer and ElemID children of the command. Afterwards doCallback reports
 * the outcome to the optional listener and shows a success or error snackbar.
 */
package unnamed;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class LayerDeleteElement extends BaseLayerRequest {
    public final LayerDeleteListener callback;
    public final String elementId;

    public LayerDeleteElement(ApiContext apiContext, LayerDeleteListener callback, MapPoint mapPoint, String elementId) {
        super(apiContext, mapPoint, "LayerDeleteElement");
        this.callback = callback;
        this.elementId = elementId;
    }

    @Override
    public void doCallback(boolean success) {
        // The base handling runs first. Then the listener, which may be null, receives the element
        // id together with the outcome.
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, elementId);
        }
        if (success) {
            MainActivity.instance.showInfoSnackbarRes(R.string.zws_delete_object_success);
        } else {
            // The error text embeds resultCode, so the user sees the code that came back.
            MainActivity.instance.showErrorSnackbarAction(MainActivity.instance.getString(R.string.zws_delete_object_failed, resultCode), 0);
        }
    }

    @Override
    public boolean isSuccess() {
        // Success needs both a non-negative result code and a status code of 200. For example,
        // resultCode 0 with status 500 counts as failure.
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element commandTag) {
        addTextChild(commandTag, "Layer", mapPoint.getSelectedLayer());
        addTextChild(commandTag, "ElemID", elementId);
    }
}
