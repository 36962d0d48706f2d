/*
 * Stores and runs quick searches and saved field queries kept in per-layer MapLayerData from
 * ZuluMobileApp.MC, and parses free-text coordinates. The current quick search and a deduplicated
 * history live under fixed keys of the layer data found by LAYER_ID, and saveQuickSearch writes
 * the current one before merging it into the history. runQuickSearch splits a comma-separated
 * query into the current search's field values, rebuilds the target ZwsLayer from its
 * LayerDescription row and hands the search to TaskScheduler2 with the shared callback. Queries
 * are kept per layer as names under "baseId|typeId" keys.
 */
package unnamed;

import android.location.Location;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public final class QuickSearchUtils {
	public static final String LAYER_ID = "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx";
	public static final String QUICK_SEARCHES_KEY = "quickSearches";
	public static final String QUICK_SEARCH_KEY = "quickSearch";
	public static final String QUERIES_KEY = "queries";
	public static String pendingSearch = "";

	/**
	 * Latitude then longitude, each as degrees with optional minutes and seconds. Group 1 is a
	 * leading S/N, groups 2 to 4 are degrees, minutes and seconds, and group 5 is a trailing S/N
	 * or a Cyrillic abbreviation. Groups 6 to 10 repeat this for longitude with E/W.
	 */
	public static final Pattern COORDINATE_PATTERN = Pattern.compile(
			"([SNsn][\\s]*)?((?:[\\+-]?[0-9]*[\\.,][0-9]+)|(?:[\\+-]?[0-9]+))" +
					"(?:(?:[^ms'\u2032\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]?)|" +
					"(?:[^ms'\u2032\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]+" +
					"((?:[\\+-]?[0-9]*[\\.,][0-9]+)|(?:[\\+-]?[0-9]+))" +
					"(?:(?:[^ds\u00b0\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]?)|" +
					"(?:[^ds\u00b0\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]+" +
					"((?:[\\+-]?[0-9]*[\\.,][0-9]+)|(?:[\\+-]?[0-9]+))[^dm\u00b0'\u2032,\\.\\dNEWnew\u0441\u044e\u0437\u0432]*))))" +
					"([SNsn]?|[\u0441\u044e]\\.*[\\s]*\u0448\\.*[\\s]*)[^\\dSNsnEWew\u0441\u044e\u0437\u0432]+" +
					"([EWew][\\s]*)?((?:[\\+-]?[0-9]*[\\.,][0-9]+)|(?:[\\+-]?[0-9]+))" +
					"(?:(?:[^ms'\u2032\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]?)|" +
					"(?:[^ms'\u2032\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]+" +
					"((?:[\\+-]?[0-9]*[\\.,][0-9]+)|(?:[\\+-]?[0-9]+))" +
					"(?:(?:[^ds\u00b0\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]?)|" +
					"(?:[^ds\u00b0\"\u2033,\\.\\dNEWnew\u0441\u044e\u0437\u0432]+" +
					"((?:[\\+-]?[0-9]*[\\.,][0-9]+)|(?:[\\+-]?[0-9]+))[^dm\u00b0'\u2032,\\.\\dNEWnew\u0441\u044e\u0437\u0432]*))))" +
					"([EWew]?|[\u0437\u0432]\\.*[\\s]*\u0434\\.*[\\s]*)");
	/**
	 * One callback instance receives the results of every search started here.
	 */
	public static final QuickSearchCallback callback = new QuickSearchCallback(null);

	public static boolean hasQuickSearch() {
		return QuickSearchUtils.getQuickSearch() != null;
	}

	public static void runQuickSearchIfPresent(String query) {
		if (QuickSearchUtils.getQuickSearch() != null) {
			QuickSearchUtils.runQuickSearch(query);
		}
	}

	/**
	 * Returns null when the layer data is absent or parsing throws JSONException.
	 */
	public static LayerFieldsInfo getQuickSearch() {
		try {
			MapLayerData props = ZuluMobileApp.MC.findLayerData(LAYER_ID);
			if (props == null) return null;
			return LayerFieldsInfo.fromJson(props.optJSONObject(QUICK_SEARCH_KEY));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns null when the layer has no data, no queries object or no keys, or when any read
	 * throws.
	 */
	public static HashMap<String, String> getQueries(String layerId) {

		MapLayerData props = ZuluMobileApp.MC.findLayerData(layerId);

		if (props == null) { 	// Empty Property Data
			return null;
		}

		JsonObject json = props.optJSONObject(QUERIES_KEY);

		if (json == null) {		// No Property Pair
			return null;
		}

		JsonArray keys = json.names();

		if (keys == null) {		// No Property Keys
			return null;
		}

		try {
			HashMap<String, String> queries = new HashMap<String, String>();

			for (int i = 0; i < keys.length(); i++) {

				String queryId = keys.getString(i);
				String queryName = json.getString(queryId);

				// Only keys containing '|' are kept, matching the "baseId|typeId" form that
				// saveQuery writes.
				final int index = queryId.indexOf('|');

				if (index != -1) {
					queries.put(queryId, queryName);
				}
			}

			return queries;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Merges the stored list with the single current quick search, skipping nulls, entries
	 * that fail to parse and entries already present by equals.
	 */
	public static List<LayerFieldsInfo> getQuickSearches() {
		// Stored entries come first in stored order, followed by the current quick search if it is
		// not already present.
		List<LayerFieldsInfo> list = new ArrayList<LayerFieldsInfo>();
		try {
			MapLayerData props = ZuluMobileApp.MC.findLayerData(LAYER_ID);
			if (props != null) {
				JsonArray jsonArray = props.optJSONArray(QUICK_SEARCHES_KEY);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// The per-entry catch drops only the bad entry, so one malformed item does
						// not empty the whole list.
						try {
							LayerFieldsInfo layer = LayerFieldsInfo.fromJson(jsonArray.getJSONObject(i));
							if (!list.contains(layer) && layer != null) {
								list.add(layer);
							}
						} catch (JSONException e) {
						}
					}
				}
			}
		} catch (JSONException e) {
		}
		LayerFieldsInfo layer = getQuickSearch();
		if (!list.contains(layer) && layer != null) {
			list.add(layer);
		}
		return list;
	}

	/**
	 * The whole input must match, or null is returned; the Location is created with an empty
	 * provider name.
	 */
	public static Location parseCoordinates(String input) {
		Matcher m = COORDINATE_PATTERN.matcher(input);
		if (m.matches()) {
			Location coords = new Location("");
			double lat = 0, lon = 0;
			// Minutes and seconds take the sign of the degrees: 55, 30 and 36 give 55 + 30/60 +
			// 36/3600 = 55.51, and -55, 30 and 36 give -55.51.
			if (StringUtils.isNotEmpty(m.group(2))) {
				lat += Double.parseDouble(m.group(2));
			}
			if (StringUtils.isNotEmpty(m.group(3))) {
				lat += (m.group(2).startsWith("-") ? -1 : 1) * Double.parseDouble(m.group(3)) / 60.0;
			}
			if (StringUtils.isNotEmpty(m.group(4))) {
				lat += (m.group(2).startsWith("-") ? -1 : 1) * Double.parseDouble(m.group(4)) / 3600.0;
			}
			if (StringUtils.isNotEmpty(m.group(7))) {
				lon += Double.parseDouble(m.group(7));
			}
			if (StringUtils.isNotEmpty(m.group(8))) {
				lon += (m.group(7).startsWith("-") ? -1 : 1) * Double.parseDouble(m.group(8)) / 60.0;
			}
			if (StringUtils.isNotEmpty(m.group(9))) {
				lon += (m.group(7).startsWith("-") ? -1 : 1) * Double.parseDouble(m.group(9)) / 3600.0;
			}
			char major = StringUtils.charAt(StringUtils.nullToEmpty(m.group(1)).trim(), 0);
			char minor = StringUtils.charAt(StringUtils.nullToEmpty(m.group(5)).trim().replaceAll("\\s", ""), 0);
			// South comes from a leading S or a trailing S or ю, and it forces the value negative
			// whatever its sign. So "S 55" and "-55 S" both give -55.
			if (('s' == major || 's' == minor || 'ю' == minor
					|| 'S' == major || 'S' == minor || 'Ю' == minor)) {
				lat = -Math.abs(lat);
			}
			major = StringUtils.charAt(StringUtils.nullToEmpty(m.group(6)).trim(), 0);
			minor = StringUtils.charAt(StringUtils.nullToEmpty(m.group(10)).trim().replaceAll("\\s", ""), 0);
			// West is taken the same way, from a leading W or a trailing W or з.
			if (( 'w' == major || 'w' == minor || 'з' == minor
					|| 'W' == major || 'W' == minor || 'З' == minor)) {
				lon = -Math.abs(lon);
			}
			coords.setLatitude(lat);
			coords.setLongitude(lon);
			return coords;
		}
		return null;
	}

	public static void runQuickSearch(String query) {
		// Splits only on commas followed by an even number of double quotes, so commas inside
		// quotes are kept. The limit of -1 keeps trailing empties, so a,"b,c", gives a, "b,c" and
		// an empty part.
		String[] queryParts = StringUtils.nullToEmpty(query).split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
		LayerFieldsInfo qs = getQuickSearch();
		int i;
		// Fills fields in order up to the smaller of the part and field counts. Extra parts are
		// ignored, and extra fields keep their earlier values.
		for (i = 0; i < Math.min(queryParts.length, StringUtils.size(qs.fields)); i++) {
			qs.fields.get(i).value = StringUtils.nullToEmpty(queryParts[i]).trim();
		}
		try {
			// Any Throwable from the lookup, the cast to ZwsLayer or starting the search is
			// swallowed, so a failed search ends silently.
			LayerDescription db = new Select()
                    .from(LayerDescription.class)
                    .where("LayerId=?", qs.layerId)
                    .executeSingle();
			ZwsLayer l = (ZwsLayer) db.createMapLayer();
			applyQuickSearch(l, qs, true);
		} catch (Throwable ex) {
		}
	}

	public static void applyStringProperty(ZwsLayer l, String key, String value) {
		// No search is scheduled when key and value are equal by StringUtils.areEqual.
		if (StringUtils.areEqual(key, value)) {
			return;
		}
		TaskScheduler2.INSTANCE.searchElements(l, key, value, callback);
	}

	public static void applyQuickSearch(ZwsLayer l, LayerFieldsInfo lfi, boolean httpMethod) {
		if (lfi == null) {
			return;
		}
		TaskScheduler2.INSTANCE.searchByLayer(l, lfi, httpMethod, callback);
	}

	/**
	 * A null argument removes the current quick search and, because saveQuickSearches returns
	 * early on null, leaves the history unchanged.
	 */
	public static void saveQuickSearch(LayerFieldsInfo layerInfo) {
		MapLayerData props = ZuluMobileApp.MC.getOrCreateLayerData(LAYER_ID);
		if (layerInfo == null) {
			props.remove(QUICK_SEARCH_KEY);
		} else {
			props.put(QUICK_SEARCH_KEY, layerInfo.toJson());
		}
		saveQuickSearches(layerInfo);
	}

	public static void saveQuery(String layerId, FieldInfo item) throws JSONException {
		if (item == null) { return; }

		MapLayerData props = ZuluMobileApp.MC.getOrCreateLayerData(layerId);		// Layer Properties

		JsonObject json = props.optJSONObject(QUERIES_KEY);

		if (json == null) {
			json = new JsonObject();					// Create New Property Object
		}

		// The key joins the base and type ids with '|', which getQueries needs in order to return
		// the entry.
		json.put(item.getBaseId() + "|" + item.getTypeId(), item.getName());	// Assemble Pair

		// Writing the object back is needed when it was newly created above.
		props.put(QUERIES_KEY, json);				// Save Properties
	}

	/**
	 * Rewrites the whole history array from the merged list. Because saveQuickSearch stores the
	 * current entry first, the list may already contain layerInfo.
	 */
	public static void saveQuickSearches(LayerFieldsInfo layerInfo) {
		if (layerInfo == null) {
			return;
		}
		List<LayerFieldsInfo> fields = getQuickSearches();
		if (!fields.contains(layerInfo)) {
			fields.add(layerInfo);
		}
		JsonArray jsonArray = new JsonArray();
		for (LayerFieldsInfo layer : fields) {
			jsonArray.put(layer.toJson());
		}
		ZuluMobileApp.MC.getOrCreateLayerData(LAYER_ID).put(QUICK_SEARCHES_KEY, jsonArray);
	}

}
