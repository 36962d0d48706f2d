/*
 * Offline layer settings stored as rows of the "offline_layer" table. Every database access takes
 * the read-write lock that DatabaseManager keeps for the layer id. `findLayer` runs under the read
 * lock, while `save` and `deleteLayer` run under the write lock. Boolean settings are stored as 1
 * or 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OfflineLayer {
	/**
	 * Row id; a value of 0 or less makes `save` insert a new row instead of updating one.
	 */
	public long id;
	public String layerId;
	public String template;
	public boolean idSearch;
	public boolean noEdit;
	public boolean gpsOnly;
	public String codeField;

	public static void deleteLayer(final String layerId) {
		DatabaseManager dbm = DatabaseManager.getInstance();
		// Taking the write lock keeps readers of the same layer out while the row is deleted.
		ReentrantReadWriteLock lock = dbm.getLock(layerId);
		lock.writeLock().lock();
		try {
			SQLiteDatabase db = dbm.openWritable(layerId);
			db.delete("offline_layer", "layer_id = ?", new String[]{layerId});
			db.close();
			// DatabaseManager drops its record of the layer only after the database is closed,
			// still under the lock.
			dbm.forget(layerId);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static boolean layerExists(final String layerId) {
		return DatabaseManager.getInstance().hasLayer(layerId);
	}


	public static OfflineLayer findLayer(final String layerId) {
		DatabaseManager dbm = DatabaseManager.getInstance();
		ReentrantReadWriteLock lock = dbm.getLock(layerId);
		OfflineLayer entry = null;
		// Several readers of the same layer may hold this lock at once; writers wait.
		lock.readLock().lock();
		try {
			final SQLiteDatabase db = dbm.openReadable(layerId);
			final Cursor cursor = db.query("offline_layer", null, "layer_id = ?", new String[]{layerId}, null, null, null);
			// Only the first matching row is used; with no match, `entry` stays null.
			if (cursor.moveToFirst()) {
				entry = new OfflineLayer();
				entry.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
				entry.layerId = cursor.getString(cursor.getColumnIndexOrThrow("layer_id"));
				entry.template = cursor.getString(cursor.getColumnIndexOrThrow("template"));
				// A stored 1 reads as true; any other integer reads as false.
				entry.idSearch = cursor.getInt(cursor.getColumnIndexOrThrow("id_search")) == 1;
				entry.noEdit = cursor.getInt(cursor.getColumnIndexOrThrow("no_edit")) == 1;
				entry.gpsOnly = cursor.getInt(cursor.getColumnIndexOrThrow("gps_only")) == 1;
				entry.codeField = cursor.getString(cursor.getColumnIndexOrThrow("code_field"));
			}
			cursor.close();
			db.close();
		} finally {
			lock.readLock().unlock();
		}
		// Returns null when no row exists for the layer id.
		return entry;
	}

	public String getCodeField() {
		return codeField;
	}

	public long getId() {
		return id;
	}

	public String getLayerId() {
		return layerId;
	}

	public String getTemplate() {
		return template;
	}

	public boolean isGpsOnly() {
		return gpsOnly;
	}

	public boolean isIdSearch() {
		return idSearch;
	}

	public boolean isNoEdit() {
		return noEdit;
	}

	public void save() {
		final DatabaseManager dbm = DatabaseManager.getInstance();
		// The lock and the database are chosen by `layerId`, so it must be set before `save`.
		final ReentrantReadWriteLock lock = dbm.getLock(layerId);
		lock.writeLock().lock();
		try {
			final SQLiteDatabase db = dbm.openWritable(layerId);
			final ContentValues values = new ContentValues();
			values.put("layer_id", layerId);
			values.put("template", template);
			// Booleans are written as 1 or 0 to match the `== 1` checks in `findLayer`.
			values.put("id_search", idSearch ? 1 : 0);
			values.put("no_edit", noEdit ? 1 : 0);
			values.put("gps_only", gpsOnly ? 1 : 0);
			values.put("code_field", codeField);
			// A new layer with id 0 is inserted, and `id` takes the new row id (for example 5). A
			// later `save` then updates row 5. Per SQLiteDatabase, a failed insert returns -1,
			// which would lead to another insert next time.
			if (id > 0) {
				db.update("offline_layer", values, "id = ?", new String[]{String.valueOf(id)});
			} else {
				id = db.insert("offline_layer", null, values);
			}
			db.close();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void setCodeField(String codeField) {
		this.codeField = codeField;
	}

	public void setGpsOnly(boolean gpsOnly) {
		this.gpsOnly = gpsOnly;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setIdSearch(final boolean idSearch) {
		this.idSearch = idSearch;
	}

	public void setNoEdit(final boolean noEdit) {
		this.noEdit = noEdit;
	}

	public void setLayerId(final String newLayerId) {
		this.layerId = newLayerId;
	}

	public void setTemplate(final String newTemplate) {
		this.template = newTemplate;
	}
}
