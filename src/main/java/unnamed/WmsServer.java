/*
 * Describes a WMS server as the root of a LayerNode tree, together with its URLs, credentials,
 * supported map and feature-info formats and a set of selected layer names. The tree and format
 * lists are filled in one of two ways. parseCapabilities reads a GetCapabilities response;
 * fromJson, which the JsonObject constructor calls, reads saved JSON. toJson writes the same keys
 * back, and encodeAsDataUri wraps that JSON in Base64 as the uri stored in a LayerDescription.
 * fromDataUri later decodes that uri, and it also flattens the tree to report, through optional
 * references, the comma-joined shown layer names, their styles and the selected names.
 */
package unnamed;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class WmsServer extends LayerNode {
	public static final String KEY_SERVER_URL = "ServerURL";
	public static final String KEY_SERVER_GET_MAP_URL = "ServerGetMapURL";
	public static final String KEY_SERVER_USERNAME = "ServerUsername";
	public static final String KEY_SERVER_PASSWORD = "ServerPassword";
	public static final String KEY_MAP_FORMAT = "map_format";
	public static final String KEY_FEATURE_INFO = "feature_info";
	public static final String KEY_SEL_FEATURE_INFO = "sel_feature_info";

	public String serverUrl;
	public String serverGetMapUrl;
	public String username;
	public String password;
	public String selFeatureInfoFormat;
	public boolean is130;
	public final List<String> featureInfoFormats = new ArrayList<>();
	public final List<String> mapFormats = new ArrayList<>();
	public LayerDescription layerDescription; // not json-related
	/**
	 * Filled by resetSelection from the current tree and emptied by notifyAndClearSelection after
	 * listeners are told.
	 */
	public final Set<String> selectedLayers = new HashSet<>();
	public WmsServerListener listener; // not json-related

	public WmsServer(String serverUrl, String username, String password) {
		this.serverUrl = serverUrl;
		this.username = username;
		this.password = password;
	}

	public static WmsServerListener getListener(WmsServer server) {
		return server.listener;
	}

	public static void finishSelection(WmsServer server) {
		server.notifyAndClearSelection();
	}

	public static WmsServer fromLayerDescription(LayerDescription descr) {
		// Passing null references skips the comma-joined outputs, since only the server object is
		// needed here.
		WmsServer server = fromDataUri(descr.uri, null, null, null);
		server.setLayerName(descr.layerName);
		server.layerDescription = descr;
		return server;
	}

	public static WmsServer fromDataUri(String dataUri, AtomicReference<String> layerRef, AtomicReference<String> styleRef, AtomicReference<String> selLayerRef) {
		// substring(12) skips the 12-character "data:base64," prefix that encodeAsDataUri writes
		// in front of the Base64 text.
		String json = new String(Base64.decode(dataUri.substring(12), Base64.DEFAULT));

		try {
			JsonObject jobj = new JsonObject(json);

			WmsServer server = new WmsServer(jobj);

			// fill out refs
			final Iterator<NamedItem> flattenLayers = server.flattenLayers().iterator();
			String layerNames = "";
			String styles = "";
			String selLayerNames = "";
			while (flattenLayers.hasNext()) {
				NamedItem nitem = flattenLayers.next();
				// Only LayerNode entries count. Each shown layer adds both its name and its style,
				// so the two lists line up by position. Example: shown layers A with style s and B
				// with style t, where only B is selected, give names "A,B", styles "s,t" and
				// selected "B".
				if (nitem instanceof LayerNode) {
					LayerNode layerNode = (LayerNode) nitem;
					if (layerNode.isShown()) {
						if (StringUtils.isNotEmpty(layerNames)) {
							layerNames = layerNames + ",";
							styles = styles + ",";
						}
						layerNames = layerNames + layerNode.getName();
						styles = styles + layerNode.getStyle();
					}
					if (layerNode.isSelected()) {
						if (StringUtils.isNotEmpty(selLayerNames)) {
							selLayerNames = selLayerNames + ",";
						}
						selLayerNames = selLayerNames + layerNode.getName();
					}
				}
			}
			if (layerRef != null) {
				layerRef.set(layerNames);
			}
			if (styleRef != null) {
				styleRef.set(styles);
			}
			if (selLayerRef != null) {
				selLayerRef.set(selLayerNames);
			}

			return server;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A JSON error is printed and null is returned.
		return null;
	}

	public final BasicAuth getCredentials() {
		// Without a user name, null is returned rather than a BasicAuth with empty fields.
		return StringUtils.isEmpty(username) ? null : new BasicAuth(username, password);
	}

	/**
	 * Prefers PNG, then JPEG, then the first advertised format. An empty list makes get(0) throw.
	 * fromJson never leaves the list empty, but parseMapFormats can.
	 */
	public String getPreferredMapFormat() {
		// png?
		if (mapFormats.contains("image/png")) {
			return "image/png";
		} else if (mapFormats.contains("image/jpeg")) {
			return "image/jpeg";
		}
		return mapFormats.get(0);
	}

	public List<String> getFeatureInfoFormats() {
		return featureInfoFormats;
	}

	public String resolveGetMapUrl() {
		// The GetMap URL from the capabilities wins; the base server URL is the fallback.
		return StringUtils.firstNonEmpty(serverGetMapUrl, serverUrl);
	}

	/**
	 * Asks the layers selected for feature info about the point, in the given info format.
	 */
	public void requestFeatureInfo(double mx, double my, double resolution, String infoFormat, StringResultListener resultListener) {
		// LinkedHashSet keeps the order in which collectSelected adds names and drops duplicates,
		// so the joined string, such as "roads,rivers", names each layer once.
		Set<String> queryLayers = new java.util.LinkedHashSet<>();
		collectSelected(queryLayers);
		WmsFeatureInfoRequest request = new WmsFeatureInfoRequest(this, mx, my, resolution, android.text.TextUtils.join(",", queryLayers), infoFormat, resultListener);
		request.execute();
	}

	public RectD getBounds() {
		// When no bounds can be computed, a unit rectangle from (0,0) to (1,1) is returned instead
		// of null.
		RectD rect = computeBounds();
		if (rect == null) {
			rect = new RectD(0.0, 0.0, 1.0, 1.0);
		}
		return rect;
	}

	public LayerDescription toLayerDescription() {
		String data = encodeAsDataUri();
		// The first call creates a description with a random "WMS-" id. Later calls reuse it,
		// keeping that id stable while the name and uri are refreshed.
		if (layerDescription == null) {
			layerDescription = new LayerDescription();
			layerDescription.layerId = "WMS-" + UUID.randomUUID().toString();
		}
		layerDescription.layerName = name;
		layerDescription.layerType = LayerDescription.WMS;
		layerDescription.uri = data;
		return layerDescription;
	}

	// returns a list of all layer nodes
	public List<NamedItem> flattenLayers() {
		List<NamedItem> list = new ArrayList<>();
		for (LayerNode child : children) {
			list.add(child);
			child.flattenInto(list);
		}
		return list;
	}

	public String getSelFeatureInfo() {
		// A null choice falls back to text/plain, the same default fromJson uses.
		return selFeatureInfoFormat == null ? "text/plain" : selFeatureInfoFormat;
	}

	public void parseCapabilities(String xml) {
		try {
			JsonObject xmlObj = ResponseParser.parse(xml);
			// Both root element names are accepted, and only a version of exactly "1.3.0" sets
			// is130.
			String version = JsonUtils.getString(JsonUtils.getEither(xmlObj, "WMS_Capabilities", "WMT_MS_Capabilities"), "version");
			is130 = "1.3.0".equals(version);
			// A JSONException from any step skips the remaining steps and leaves earlier results
			// in place.
			parseMapFormats(xmlObj);
			parseFeatureInfoFormats(xmlObj);
			parseServiceTitle(xmlObj);
			parseLayers(xmlObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void parseFeatureInfoFormats(JsonObject xmlObj) {
		// Cleared first, so if no Format array is found the list stays empty.
		featureInfoFormats.clear();

		JsonObject Capability = JsonUtils.getObject(JsonUtils.getEither(xmlObj, "WMS_Capabilities", "WMT_MS_Capabilities"), "Capability");
		JsonObject Request = JsonUtils.getObject(Capability, "Request");
		JsonObject GetFeatureInfo = JsonUtils.getObject(Request, "GetFeatureInfo");

		JsonArray Format = JsonUtils.getArray(GetFeatureInfo, "Format");
		if (Format != null) {
			int count = Format.length();
			for (int i = 0; i < count; ++i) {
				String f = Format.optString(i);
				// Entries that optString returns as null are skipped.
				if (f != null) {
					featureInfoFormats.add(f);
				}
			}
		}
	}

	public final void parseLayers(JsonObject xmlObj) {
		// Clearing first replaces the previous tree rather than appending to it. Without a
		// Capability element the tree stays empty.
		children.clear();
		JsonObject Capability = JsonUtils.getObject(JsonUtils.getEither(xmlObj, "WMS_Capabilities", "WMT_MS_Capabilities"), "Capability");
		if (Capability != null) {
			// parse rest of layer tree
			parseLayerTree(this, Capability);
		}
	}

	/**
	 * Recurses depth first: each Layer object becomes a child one level below its parent, and its
	 * own nested Layer array is parsed into it before the next sibling. Example: Capability
	 * holding Layer R, which holds Layers a and b, yields R under the server and a then b under R.
	 */
	public final void parseLayerTree(LayerNode parentNode, JsonObject jobj) {
		final List<LayerNode> childNodes = parentNode.children;
		JsonArray Layers = JsonUtils.getArray(jobj, "Layer");
		if (StringUtils.hasElements(Layers)) {
			final int count = Layers.length();
			for (int i = 0; i < count; ++i) {
				JsonObject layerJObj = Layers.optObject(i);
				if (layerJObj != null) {
					LayerNode childNode = new LayerNode(parentNode.getLevel() + 1, layerJObj);
					childNodes.add(childNode);
					parseLayerTree(childNode, layerJObj);
				}
			}
		}
	}

	public final void parseMapFormats(JsonObject xmlObj) {
		mapFormats.clear();
		JsonObject Capability = JsonUtils.getObject(JsonUtils.getEither(xmlObj, "WMS_Capabilities", "WMT_MS_Capabilities"), "Capability");
		JsonObject Request = JsonUtils.getObject(Capability, "Request");
		JsonObject GetMap = JsonUtils.getObject(Request, "GetMap");
		JsonArray Format = JsonUtils.getArray(GetMap, "Format");
		if (Format != null) {
			int count = Format.length();
			for (int i = 0; i < count; ++i) {
				String f = Format.optString(i);
				if (f != null) {
					mapFormats.add(f);
				}
			}
		}

		// parse server url
		JsonArray dcpTypeArray = JsonUtils.getArray(GetMap, "DCPType");
		if (StringUtils.hasElements(dcpTypeArray)) {
			// Only the first DCPType is read. Its HTTP, Get, OnlineResource, href path gives the
			// GetMap URL that resolveGetMapUrl prefers.
			serverGetMapUrl = JsonUtils.getString(dcpTypeArray.optObject(0), "HTTP", "Get", "OnlineResource", "href");
		}
	}

	public final void parseServiceTitle(JsonObject xmlObj) {
		JsonObject capOrMsService = JsonUtils.getEither(xmlObj, "WMS_Capabilities", "WMT_MS_Capabilities");
		title = JsonUtils.getString(capOrMsService, "Service", "Title");
		// Without a service title, the server URL becomes the display name.
		name = StringUtils.firstNonEmpty(title, serverUrl);
	}

	public void clearListener() {
		listener = null;
	}

	public final void notifyAndClearSelection() {
		// inform about selection
		if (StringUtils.hasItems(selectedLayers)) {
			notifySelected(selectedLayers);
		}
		selectedLayers.clear();
	}

	public final void resetSelection() {
		selectedLayers.clear();
		collectSelected(selectedLayers);
	}

	public void setListener(WmsServerListener listener) {
		this.listener = listener;
	}

	public void setLayerName(String name) {
		this.name = name;
	}

	public void setSelFeatureInfo(String format) {
		this.selFeatureInfoFormat = format;
	}

	public void reloadLayers() {
		// The selection is taken first, while the current layer tree still exists, and only then
		// is the capabilities request sent.
		resetSelection();

		GetCapabilitiesRequest request = new GetCapabilitiesRequest(this, new ResultCallbackAdapter(this));
		request.execute();
	}

	@Override
	public void fromJson(JsonObject json) throws JSONException {
		// getString and getBoolean read the required ServerURL and is130 keys; the opt methods
		// tolerate absent keys.
		serverUrl = json.getString(KEY_SERVER_URL);
		serverGetMapUrl = json.optString(KEY_SERVER_GET_MAP_URL);
		username = json.optString(KEY_SERVER_USERNAME);
		password = json.optString(KEY_SERVER_PASSWORD);
		is130 = json.getBoolean("is130");

		JsonArray array = json.optArray(KEY_MAP_FORMAT);
		if (array != null) {
			// A list is replaced only when its key is present. If it ends up empty, one default
			// format is added so that getPreferredMapFormat has an entry.
			mapFormats.clear();
			for (int i = 0, count = array.length(); i < count; ++i) {
				mapFormats.add(array.getString(i));
			}
		}
		if (mapFormats.isEmpty()) {
			mapFormats.add("image/png");
		}

		array = json.optArray(KEY_FEATURE_INFO);
		if (array != null) {
			featureInfoFormats.clear();
			for (int i = 0, count = array.length(); i < count; ++i) {
				featureInfoFormats.add(array.getString(i));
			}
		}
		if (featureInfoFormats.isEmpty()) {
			featureInfoFormats.add("text/plain");
		}

		// An absent key yields text/plain, the same default getSelFeatureInfo applies.
		setSelFeatureInfo(json.optString(KEY_SEL_FEATURE_INFO, "text/plain"));

		// parse layers
		parseChildren(json.getArray("Layers"));
	}

	@Override
	public JsonObject toJson() {
		JsonObject json = new JsonObject();
		JsonArray layers = layersToJson();
		// Any JSONException stops the writes early, and the partly filled object is still
		// returned.
		try {
			json.put(KEY_SERVER_URL, serverUrl);
			json.put(KEY_SERVER_GET_MAP_URL, serverGetMapUrl);
			json.put(KEY_SERVER_USERNAME, username);
			json.put(KEY_SERVER_PASSWORD, password);
			json.put("is130", is130);
			JsonArray array = new JsonArray();
			for (String v : mapFormats) {
				array.add(v);
			}
			json.put(KEY_MAP_FORMAT, array);

			array = new JsonArray();
			for (String v : featureInfoFormats) {
				array.add(v);
			}
			json.put(KEY_FEATURE_INFO, array);

			json.put("Layers", layers);
			// Stores the effective feature-info format, so a null choice is saved as text/plain.
			json.put(KEY_SEL_FEATURE_INFO, getSelFeatureInfo());
		} catch (JSONException e) {
		}
		return json;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("WMSServer: [\n");
		builder.append("\t").append("Name: ").append(name).append("\n");
		for (String f : mapFormats) {
			builder.append("\t").append("Supported map format: ").append(f).append("\n");
		}
		builder.append("\tLayers: \n");
		for (LayerNode layer : children) {
			final String str = layer.toIndentedString(1);
			builder.append(str);
		}
		builder.append("]");
		return builder.toString();
	}

	public final String encodeAsDataUri() {
		JsonObject jsonObj = toJson();
		// Base64.DEFAULT inserts line breaks into the output; fromDataUri decodes with the same
		// flag after removing the 12-character prefix.
		return "data:base64," + Base64.encodeToString(jsonObj.toString().getBytes(), Base64.DEFAULT);
	}

	public WmsServer(JsonObject json) throws JSONException {
		// Field initializers run before this body, so the format lists and selection set already
		// exist when fromJson fills them.
		fromJson(json);
	}
}
