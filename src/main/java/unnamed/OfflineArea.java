/*
 * Wraps the JSON description of an offline area. The user name and area id are read from the JSON
 * on demand, while the polygon is parsed once at construction from the Geometry, then KML, then
 * Placemark path.
 */
package unnamed;

import androidx.annotation.NonNull;

public class OfflineArea {
	public static final String KEY_USER_NAME = "UserName";
	public static final String KEY_AREA_ID = "AreaId";
	public final JsonObject json;
	/**
	 * Null when the KML object is missing or the number of placemarks is not exactly one;
	 * hasGeometry tests for this.
	 */
	public final KmlPolygon geometry;

	public OfflineArea(JsonObject jsonObject) {
		this.json = jsonObject;
		JsonObject kml = JsonStrings.findObject(jsonObject, "Geometry", "KML");
		if (kml != null) {
			JsonArray placemarks = JsonStrings.findArray(kml, "Placemark");
			// only a single placemark is taken as the area geometry
			if (StringUtils.size(placemarks) == 1) {
				this.geometry = KmlPolygon.fromKml(placemarks.elementAt(0));
			} else {
				this.geometry = null;
			}
		} else {
			this.geometry = null;
		}
	}

	public String getRawJson() {
		return this.json.toString();
	}

	public KmlPolygon getGeometry() {
		return this.geometry;
	}

	public String getAreaId() {
		// Falls back to an empty id when the AreaId key is absent.
		return this.json.optString(KEY_AREA_ID, "");
	}

	@Override
	@NonNull
	public String toString() {
		return "ZWSOfflineArea [Name:" + getUserName() + ", hasGeometry:" + hasGeometry() + ", Geometry:" + this.geometry + "]";
	}

	public String getUserName() {
		// The "<unnamed>" fallback also appears in toString.
		return this.json.optString(KEY_USER_NAME, "<unnamed>");
	}

	public boolean hasGeometry() {
		return this.geometry != null;
	}
}
