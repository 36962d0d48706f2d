/*
 * Runs one upload of a named item. When the layer is available offline, it stores an upload record
 * and substitutes a canned success response; otherwise it sends the request to uploadUrl. run
 * reads the numeric RetVal from the response into resultCode and reports success to the owner only
 * for status 200 with a non-negative result. doCallback then refreshes the upload menu. On 401 or
 * 403 it asks for authentication; otherwise it shows any error and passes the status to the item
 * callback.
 */
package unnamed;

import android.os.CancellationSignal;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class UploadTask2 extends NetworkTask implements CancellationSignal.OnCancelListener {

	public final String name;
	public final ItemListener callback;
	public final String uploadUrl;
	public final BasicAuth credentials;
	public final boolean local;

	public UploadTask2(ApiContext owner, ItemListener callback, MapPoint layer, String name, String uploadUrl, BasicAuth credentials) {
		super(owner, layer);
		this.name = name;
		this.callback = callback;
		this.uploadUrl = uploadUrl;
		this.credentials = credentials;
		// check upload medium
		this.local = OfflineModeHelper.isLayerAvailable(layer.getLayerId());
	}

	@Override
	public void doCallback(boolean result) {
		MainActivity.instance.updateUploadMenuItem();

		if (statusCode != 401 && statusCode != 403) {
			if (StringUtils.isNotEmpty(errorMessage)) {
				MainActivity.instance.showErrorMessage(MainActivity.instance.getString(R.string.upload_failed, errorMessage));
			}
			if (callback != null) {
				callback.onItem(mapPoint, name, statusCode);
			} else {
				LCTX.warn("NULL callback!!!");
			}
		} else {
			MainActivity.instance.showErrorByResId(R.string.auth_required);
		}
	}

	@Override
	public boolean isSuccess() {
		return statusCode == 200 && resultCode >= 0;
	}

	@Override
	public void onCancel() {
		// Cancellation is reported to the owner as a failure.
		owner.onTaskFinished(this, false);
	}

	@Override
	public void run() {
		try {
			final Logger reporter = new ProgressLogger(R.string.upload);
			try {
				reporter.start();

				reporter.log(R.string.upload_to_server);
				StringBuilder responseSb = new StringBuilder();
				if (local) {
					ImageUploadStore.instance.saveRecord(new UploadImageEntry(uploadUrl, credentials, null, local, name, null));
					statusCode = 200;
					// The canned response carries RetVal 0, which the parse below turns into
					// resultCode 0.
					responseSb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><zwsResponse><RetVal>0</RetVal></zwsResponse>");
				} else {
					statusCode = NetUtils.sendRequest(null, uploadUrl, responseSb, credentials, null, null);
				}
				if (statusCode == -1) {
					errorMessage = "Empty status";
				}
				// parse status
				try {
					final JsonObject rootJObj = ResponseParser.parse(responseSb.toString());
					final JsonObject zwsResponse = JsonUtils.getObject(rootJObj, "zwsResponse");
					String retval = JsonUtils.getString(zwsResponse, "RetVal");
					resultCode = Integer.parseInt(retval);
				} catch (Exception ignored) {
				}
				owner.onTaskFinished(this, statusCode == 200 && resultCode >= 0);
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.getMessage();
				owner.onTaskFinished(this, false);
			} finally {
				reporter.stop();
			}
		} catch (Exception e) {
			LCTX.d("Failed fetch data.", e);
			owner.onTaskFinished(this, false);
		}
	}
}
