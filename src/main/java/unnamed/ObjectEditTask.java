/*
 * A NetworkTask that saves an object's edited attributes and then, optionally, switches the
 * object's mode. run sends an UpdateElemAttributesRequest only when the ParamSet reports changes,
 * then sends an ObjectRequest with modeNum unless it is -1. It calls owner.onTaskFinished with
 * false as soon as a request fails, or with true at the end. doCallback passes the outcome and the
 * object's system name to the listener and shows a success snackbar, or a failure snackbar
 * carrying resultCode.
 */
package unnamed;

import javax.net.ssl.HttpsURLConnection;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class ObjectEditTask extends NetworkTask {
    public final int modeNum;
    public final ParamSet params;
    public final ObjectEditCallback listener;

    public ObjectEditTask(ApiContext owner, ObjectEditCallback listener, MapPoint layer, ParamSet params, int modeNum) {
        super(owner, layer);
        this.statusCode = HttpsURLConnection.HTTP_OK;
        this.listener = listener;
        this.modeNum = modeNum;
        this.params = params;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void doCallback(boolean success) {
        // A null listener is allowed; the snackbar is shown either way.
        if (listener != null)
            listener.onResult(success, params.getSysName());

        if (success)
            MainActivity.instance.showInfoSnackbarRes(R.string.zws_edit_object_success);
        else
            MainActivity.instance.showErrorSnackbarAction(MainActivity.instance.getString(R.string.zws_edit_object_failed, resultCode), 0);
    }

    @Override
    public boolean isSuccess() {
        // Both conditions must hold. For example, resultCode 0 with HTTP status 500 fails, and so
        // does resultCode -1 with status 200.
        return ((resultCode >= 0) && (statusCode == HttpsURLConnection.HTTP_OK));
    }

    @Override
    public void run() {
        final UpdateElemAttributesRequest attributesRequest = new UpdateElemAttributesRequest(owner, null, mapPoint, params);
        boolean changed = params.isModified();

        if (changed) {
            attributesRequest.run();
            statusCode = attributesRequest.getStatusCode();
            resultCode = attributesRequest.getResultCode();
        }
        else {
            // With nothing modified, no request is sent and the update step counts as successful:
            // status 200 and result 0.
            statusCode = HttpsURLConnection.HTTP_OK;
            resultCode = 0;
        }

        // A failed update ends the task before any mode request is made.
        if (changed && !attributesRequest.isSuccess()) {
            owner.onTaskFinished(this, false);
            return;
        }

        // With modeNum -1 no mode request is made. Otherwise its HTTP status replaces the
        // update's status, while resultCode stays from the update.
        if (modeNum != -1) {
            final ObjectRequest modeRequest = new ObjectRequest(owner, null, mapPoint, params.getSysName(), "", modeNum);
            modeRequest.run();
            statusCode = modeRequest.getStatusCode();

            if (!modeRequest.isSuccess()) {
                owner.onTaskFinished(this, false);
                return;
            }
        }

        owner.onTaskFinished(this, true);
    }
}
