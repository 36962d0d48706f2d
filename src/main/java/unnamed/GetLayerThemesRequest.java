/*
 * Sends a "GetLayerThemes" command naming the selected layer. onResult keeps the Themes/Theme
 * array only if it has ID and UserName fields, otherwise null, and doCallback passes the result
 * flag with those themes.
 */
package unnamed;

import java.net.HttpURLConnection;

import org.w3c.dom.Element;

public class GetLayerThemesRequest extends ZuluServerTask {

	public JsonArray themes = null;
	public final ResultCallback2 callback;

	public GetLayerThemesRequest(ApiContext apiCtx, ResultCallback2 callback, MapPoint point) {
		super(apiCtx, point, "GetLayerThemes");
		this.callback = callback;
	}

	@Override
	public void doCallback(boolean res) {
		super.doCallback(res);
		if (callback != null) {
			callback.onResult(res, themes);
		}
	}

	@Override
	public void fillCommand(Element command) {
		addTextChild(command, "Layer", mapPoint.getSelectedLayer());
	}

	@Override
	public void onResult(JsonObject json) {
		themes = JsonStrings.getArray(JsonStrings.getObject(json, "Themes"), "Theme");
		if (!JsonStrings.hasFields(themes, "ID", "UserName")) {
			themes = null;
		}
	}

	@Override
	public boolean isSuccess() {
		// Success needs a non-negative resultCode and an HTTP 200 status.
		return resultCode >= 0 && statusCode == HttpURLConnection.HTTP_OK;
	}
}
