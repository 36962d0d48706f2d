/*
 * Stores map bookmarks as rows of the MapBookmarks table through ActiveAndroid. fromJSON builds
 * and saves a row from an imported object and skips objects whose type is "object". The map id
 * comes from the given description, not from the JSON. asJSON writes back every column except
 * mapId. saveAndNotify saves and then tells the bookmark listener. Parse and serialization errors
 * are printed, not thrown, so a failing import saves nothing and a failing export returns a partly
 * filled object.
 */
package ru.com.fendania.zulumobile.core.bookmarks;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.UUID;

import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

import unnamed.JsonObject;

@Table(name = "MapBookmarks")
public class MapBookmark extends Model {
	@Column(name = "bookmarkId")
	public String bookmarkId;

	@Column(name = "name")
	public String bookmarkName;

	@Column(name = "x")
	public float x;

	@Column(name = "y")
	public float y;

	@Column(name = "zoom")
	public float zoom;

	@Column(name = "mapId")
	public int mapId;

	@Column(name = "v")
	public int version;

	@Column(name = "rotation")
	public float rotation;

	@Column(name = "fullMapId")
	public String fullMapId;

	public static void fromJSON(MapDescription mapDescription, JsonObject jsonObject) {
		String typeName = jsonObject.optString("type");
		if ("object".equals(typeName)) {
			return;
		}

		MapBookmark m = new MapBookmark();

		try {
			m.bookmarkName = jsonObject.getString("name");
			m.x = (float) jsonObject.getDouble("x");
			m.y = (float) jsonObject.getDouble("y");
			m.zoom = (float) jsonObject.getDouble("zoom");
			final long id = mapDescription.getId();
			// Casts the description's long id to int, so only its low 32 bits are kept.
			m.mapId = id == 0 ? 0 : (int) id;
			m.version = jsonObject.getInt("version");
			// A NaN result leaves rotation at its default 0.
			final double rotation = jsonObject.optDouble("rotation");
			if (!Double.isNaN(rotation)) {
				m.rotation = (float) rotation;
			}

			m.fullMapId = jsonObject.optString("fullMapId");

			// A fresh UUID is generated on every call but is used only when bookmarkId is absent.
			m.bookmarkId = jsonObject.optString("bookmarkId", UUID.randomUUID().toString());

			m.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JsonObject asJSON() {
		JsonObject object = new JsonObject();
		try {
			object.putString("name", bookmarkName);
			object.putDouble("x", x);
			object.putDouble("y", y);
			object.putDouble("zoom", zoom);
			object.putInt("version", version);
			object.putDouble("rotation", rotation);
			object.putString("fullMapId", fullMapId);
			object.putString("bookmarkId", bookmarkId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public Long saveAndNotify() {
		// Notifies only after the save returns, so listeners see the stored row.
		Long save = super.save();

		((ListenerRegistry.BookmarksListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
				.onBookmarksChanged();

		return save;
	}
}
