/*
 * Builds a WMS GetCapabilities URL. It appends '?' unless the server URL already ends in '?' or
 * '&', then adds SERVICE=WMS and REQUEST=GetCapabilities, encoded as utf-8.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class GetCapabilitiesRequest extends WmsRequest {

	public GetCapabilitiesRequest(WmsServer server, StringResultListener listener) {
		super(server, listener);
	}

	@Override
	public String buildUrl() {
		String url;
		url = server.serverUrl;
		if (!(url.endsWith("?") || url.endsWith("&"))) {
			url += "?";
		}
		List<QueryParam> params = new LinkedList<>();
		params.add(new QueryParam("SERVICE", "WMS"));
		params.add(new QueryParam("REQUEST", "GetCapabilities"));
		url += UrlUtils.buildQuery(params, "utf-8");
		return url;
	}
}
