package unnamed;

import android.os.CancellationSignal;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Uploads a layer. Layers found in the local registry are queued in ImageUploadStore instead of
 * being sent over HTTP.
 */
public class UploadTask2 extends LoaderTask implements CancellationSignal.OnCancelListener {

	public final String name;
	public final ItemListener callback;
	public final String uploadUrl;
	public final BasicAuth credentials;
	public final boolean local;

	public UploadTask2(TaskContext owner, ItemListener callback, MapLayer layer, String name, String uploadUrl, BasicAuth credentials) {
		super(owner, layer);
		this.name = name;
		this.callback = callback;
		this.uploadUrl = uploadUrl;
		this.credentials = credentials;
		// check upload medium
		this.local = DictionaryRegistry.isLayerAvailable(layer.getLayerName());
	}

	@Override
	public void doCallback(boolean result) {
		MainActivity.instance.updateUploadMenuItem();

		// On 401 or 403 only the authentication message is shown and the callback is not called.
		if (responseCode != 401 && responseCode != 403) {
			if (StringUtils.isNotEmpty(errorText)) {
				MainActivity.instance.showErrorMessage(MainActivity.instance.getString(R.string.upload_failed, errorText));
			}
			if (callback != null) {
				callback.onItem(layer, name, responseCode);
			} else {
				LCTX.warn("NULL callback!!!");
			}
		} else {
			MainActivity.instance.showErrorByResId(R.string.auth_required);
		}
	}

	@Override
	public boolean isSuccess() {
		// Success needs both HTTP 200 and a non-negative RetVal from the response body.
		return responseCode == 200 && serverRetVal >= 0;
	}

	@Override
	public void onCancel() {
		owner.onTaskFinished(this, false);
	}

	@Override
	public void run() {
		try {
			final ProgressIndicator reporter = new ProgressReporter(R.string.upload);
			try {
				reporter.start();

				reporter.log(R.string.upload_to_server);
				StringBuilder responseSb = new StringBuilder();
				if (local) {
					ImageUploadStore.instance.saveRecord(new UploadImageEntry(uploadUrl, credentials, null, local, name, null));
					responseCode = 200;
					// A synthetic response with RetVal 0, so the parsing below treats a local save
					// as success.
					responseSb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><zwsResponse><RetVal>0</RetVal></zwsResponse>");
				} else {
					responseCode = Http.sendRequest(null, uploadUrl, responseSb, credentials, null, null);
				}
				if (responseCode == -1) {
					errorText = "Empty status";
				}
				// parse status
				try {
					final JsonObject rootJObj = StringUtils2.parseJson(responseSb.toString());
					final JsonObject zwsResponse = JsonUtils.getObject(rootJObj, "zwsResponse");
					String retval = JsonUtils.getString(zwsResponse, "RetVal");
					serverRetVal = Integer.parseInt(retval);
				} catch (Exception ignored) {
				}
				owner.onTaskFinished(this, responseCode == 200 && serverRetVal >= 0);
			} catch (Exception e) {
				e.printStackTrace();
				errorText = e.getMessage();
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
