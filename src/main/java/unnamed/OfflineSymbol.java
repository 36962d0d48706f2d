/*
 * Holds one offline map object (a point, line or area) as a row of the offline_poly_object table
 * in a per-layer SQLite database, together with its projected geometry blob, bounds, symbol image
 * and attribute JSON. Static readers take the layer's read lock, open the layer database, map each
 * row through fromCursor, and close the cursor and database before unlocking. save, delete and
 * deleteByLayer take the write lock instead. Setters keep derived state in step: setGeometryData
 * recomputes the bounds, and setDataJson derives codeValue from the layer's code field. Move and
 * snap helpers change coordinates in memory; translateGeometries writes the changed neighbours
 * back, and runCreateTask sends the object to the server.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Parcel;
import android.util.Base64;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class OfflineSymbol {
    /**
     * Row key. Zero or below means the object has never been inserted, so save inserts it and
     * delete does nothing.
     */
    public long id;
    public String layerId;
    public double scale;
    public String typeId;
    public int modeNum;
    public String image;
    public double imageScale;
    /**
     * Base64 text of a marshalled android Location Parcel, written by setLocation and read back by
     * getLocation.
     */
    public String location;
    /**
     * The four bounds are projected coordinates that updateBounds recomputes from geometryData.
     * All four are zero when the geometry could not be parsed, and getBounds treats that as not
     * yet computed.
     */
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;
    public byte[] geometryData;
    public String graphType;
    /**
     * May be null, either when the stored text failed to parse or after setDataJson(null).
     */
    public JsonObject dataJson;
    /**
     * Stored as 1 or 0 in the unmodified column. markModifiedAndSave and the copy constructor
     * clear it, and countModified counts rows where it is 0.
     */
    public boolean unmodified;
    public String serverId;
    /**
     * Derived from dataJson by setDataJson and stored in its own column so that findByCodeValue
     * can query on it.
     */
    public String codeValue;

    public OfflineSymbol() {  }

    /**
     * Static and shared by every instance, keyed by the hash of the image string, so symbols with
     * the same image text reuse one decoded tile.
     */
    public static final SparseArray<BitmapTile> symbolCache = new SparseArray<>();

    /**
     * Makes an unsaved duplicate: id 0 makes the next save insert a new row, and serverId and
     * unmodified are reset so the copy counts as a new local change.
     */
    public OfflineSymbol(OfflineSymbol that) {
        this.id = 0L;
        this.layerId = that.layerId;
        this.scale = that.scale;
        this.typeId = that.typeId;
        this.modeNum = that.modeNum;
        this.image = that.image;
        this.imageScale = that.imageScale;
        this.location = that.location;
        // layerId must already be set before setDataJson runs, because setDataJson looks up the
        // layer by this id to find its code field.
        this.graphType = that.graphType;
        this.minX = that.minX;
        this.minY = that.minY;
        this.maxX = that.maxX;
        this.maxY = that.maxY;
        this.serverId = "";
        this.unmodified = false;
        // setGeometryData recomputes the bounds, so the bounds copied above are replaced by values
        // derived from the copied geometry.
        this.setGeometryData(that.geometryData);
        this.setDataJson(that.dataJson);
        this.updateBounds();
    }

    /**
     * Static getters that return one field of the given symbol, usable as method references.
     */
    public static String accessGraphType(OfflineSymbol symbol) {
        return symbol.graphType;
    }

    public static String accessImage(OfflineSymbol symbol) {
        return symbol.image;
    }

    public static double accessImageScale(OfflineSymbol symbol) {
        return symbol.imageScale;
    }

    public static String accessLayerId(OfflineSymbol symbol) {
        return symbol.layerId;
    }

    public static int accessModeNum(OfflineSymbol symbol) {
        return symbol.modeNum;
    }

    public static String accessTypeId(OfflineSymbol symbol) {
        return symbol.typeId;
    }

    @Override
    public String toString() {
        return "OfflineSymbol{" +
                "layerId='" + layerId + '\'' +
                ", scale=" + scale +
                ", typeId='" + typeId + '\'' +
                ", modeNum=" + modeNum +
                '}';
    }

    /**
     * The query factories below all build a PolyObjectCursor from a layer id, an optional filter
     * with its arguments, an optional order and a limit. Zero is passed as the limit wherever none
     * is given.
     */
    public static PolyObjectCursor createQuery(String layerId) {
        return new PolyObjectCursor(layerId);
    }

    public static PolyObjectCursor createQueryOrderBy(String layerId, String orderBy) {
        return new PolyObjectCursor(layerId, null, null, orderBy, 0);
    }

    public static PolyObjectCursor createQueryFiltered(String id, String filter, String[] filterArgs) {
        return new PolyObjectCursor(id, filter, filterArgs, null, 0);
    }

    /**
     * Reads the current row. getColumnIndexOrThrow throws IllegalArgumentException if any expected
     * column is missing from the cursor. The bounds read here are overwritten when setGeometryData
     * recomputes them from the blob.
     */
    public static OfflineSymbol fromCursor(Cursor c) {
        OfflineSymbol s = new OfflineSymbol();

        s.id = c.getLong(c.getColumnIndexOrThrow("id"));
        s.layerId = c.getString(c.getColumnIndexOrThrow("layer_id"));
        s.scale = c.getDouble(c.getColumnIndexOrThrow("scale"));
        s.typeId = c.getString(c.getColumnIndexOrThrow("type_id"));
        s.modeNum = c.getInt(c.getColumnIndexOrThrow("mode_num"));
        s.image = c.getString(c.getColumnIndexOrThrow("image"));
        s.location = c.getString(c.getColumnIndexOrThrow("location"));
        s.graphType = c.getString(c.getColumnIndexOrThrow("graph_type"));
        String dataJsonText = c.getString(c.getColumnIndexOrThrow("data_json"));

        // Unparsable attribute text leaves dataJson null rather than failing the whole row.
        try {
            s.dataJson = new JsonObject(dataJsonText);
        } catch (JSONException e) {
            s.dataJson = null;
        }

        // Any stored value other than 1, including 0 or NULL, reads as modified.
        s.unmodified = c.getInt(c.getColumnIndexOrThrow("unmodified")) == 1;
        s.serverId = c.getString(c.getColumnIndexOrThrow("server_id"));
        s.imageScale = c.getDouble(c.getColumnIndexOrThrow("image_scale"));
        s.minX = c.getDouble(c.getColumnIndexOrThrow("min_x"));
        s.maxX = c.getDouble(c.getColumnIndexOrThrow("max_x"));
        s.minY = c.getDouble(c.getColumnIndexOrThrow("min_y"));
        s.maxY = c.getDouble(c.getColumnIndexOrThrow("max_y"));
        s.setGeometryData(c.getBlob(c.getColumnIndexOrThrow("geometry_data")));
        // codeValue is taken from its column as stored, not derived again from dataJson.
        s.codeValue = c.getString(c.getColumnIndexOrThrow("code_value"));

        return s;
    }

    /**
     * Loads every row of the layer into memory. listByLayerAndType and listByLayerAndGraphType
     * follow the same lock, open, read and close steps with one extra equality condition.
     */
    public static List<OfflineSymbol> listByLayer(String layerId) {
        List<OfflineSymbol> symbols = new ArrayList<>();
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", null, "layer_id = ?", new String[]{layerId}, null, null, null);
            while (c.moveToNext()) {
                OfflineSymbol s = fromCursor(c);
                symbols.add(s);
            }
            c.close();
            db.close();
        } finally {
            lock.readLock().unlock();
        }
        return symbols;
    }

    public static List<OfflineSymbol> listByLayerAndType(String layerId, String typeId) {
        List<OfflineSymbol> symbols = new ArrayList<>();
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", null, "layer_id = ? AND type_id = ?",
                    new String[]{layerId, typeId}, null, null, null);
            while (c.moveToNext()) {
                OfflineSymbol s = fromCursor(c);
                symbols.add(s);
            }
            c.close();
            db.close();
        } finally {
            lock.readLock().unlock();
        }
        return symbols;
    }

    public static List<OfflineSymbol> listByLayerAndGraphType(String layerId, String graphType) {
        List<OfflineSymbol> symbols = new ArrayList<>();
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", null, "layer_id = ? AND graph_type = ?",
                    new String[]{layerId, graphType}, null, null, null);
            while (c.moveToNext()) {
                OfflineSymbol s = fromCursor(c);
                symbols.add(s);
            }
            c.close();
            db.close();
        } finally {
            lock.readLock().unlock();
        }
        return symbols;
    }

    /**
     * Returns the first row with this code value, or null. If several rows share the value, the
     * query has no order, so which one is returned is up to SQLite.
     */
    public static OfflineSymbol findByCodeValue(String layerId, String codeValue) {
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", null, "layer_id = ? AND code_value = ?",
                    new String[]{layerId, codeValue}, null, null, null);
            // The inner finally closes the cursor and database even on the early return, and the
            // outer finally then releases the read lock.
            try {
                if (c.moveToNext()) {
                    return fromCursor(c);
                }
            } finally {
                c.close();
                db.close();
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * try-with-resources closes the cursor when iteration ends or throws. findFirst and anyMatch
     * do the same around their early-returning searches.
     */
    public static void forEachMatch(String layerId, PolyObjectConsumer consumer) {
        try (PolyObjectCursor cursor = createQuery(layerId)) {
            cursor.forEachObject(consumer);
        }
    }

    public static OfflineSymbol findFirst(String layerId, FeatureFilter filter) {
        try (PolyObjectCursor cursor = createQuery(layerId)) {
            return cursor.findFirst(filter);
        }
    }

    /**
     * The query matches on id alone, inside the database opened for layerId. It returns null when
     * no row has that id.
     */
    public static OfflineSymbol findById(String layerId, long id) {
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", null, "id = ?", new String[]{String.valueOf(id)},
                    null, null, null);
            try {
                if (c.moveToFirst()) {
                    return fromCursor(c);
                }
            } finally {
                c.close();
                db.close();
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * COUNT(*) always yields one row, so the moveToFirst check is only a guard that leaves the
     * count at 0.
     */
    public static int countByLayer(String layerId) {
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", new String[]{"COUNT(*)"}, "layer_id = ?",
                    new String[]{layerId}, null, null, null);
            int count = 0;
            if (c.moveToFirst()) count = c.getInt(0);
            c.close();
            db.close();
            return count;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Counts local edits not yet synced, meaning rows with unmodified = 0. countUnmodified below
     * counts the complementary rows with 1.
     */
    public static int countModified(String layerId) {
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", new String[]{"COUNT(*)"},
                    "layer_id = ? AND unmodified == 0", new String[]{layerId}, null, null, null);
            int count = 0;
            if (c.moveToFirst()) count = c.getInt(0);
            c.close();
            db.close();
            return count;
        } finally {
            lock.readLock().unlock();
        }
    }

    public static int countUnmodified(String layerId) {
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.readLock().lock();
        try {
            SQLiteDatabase db = dbm.openReadable(layerId);
            Cursor c = db.query("offline_poly_object", new String[]{"COUNT(*)"},
                    "layer_id = ? AND unmodified == 1", new String[]{layerId}, null, null, null);
            int count = 0;
            if (c.moveToFirst()) count = c.getInt(0);
            c.close();
            db.close();
            return count;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Removes every row of the layer under the write lock, so no reader of that layer runs at the
     * same time.
     */
    public static void deleteByLayer(String layerId) {
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = dbm.openWritable(layerId);
            db.delete("offline_poly_object", "layer_id = ?", new String[]{layerId});
            db.close();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static PolyObjectCursor createQueryLimit(String id, int lim) {
        return new PolyObjectCursor(id, null, null, null, lim);
    }

    public static PolyObjectCursor createQueryByType(String id, String typeId) {
        return new PolyObjectCursor(id, "type_id = ?", new String[] { typeId }, null, 0);
    }

    public static boolean anyMatch(String layerId, FeatureFilter filter) {
        try (PolyObjectCursor cursor = createQuery(layerId)) {
            return cursor.any(filter);
        }
    }

    public long getId() {
        return id;
    }

    public String getImageData() {
        return image;
    }

    /**
     * Accepts plain base64 or a "data:...;base64," URI. Returns null for an empty payload, and
     * BitmapFactory also returns null for bytes it cannot decode.
     */
    public final Bitmap getBitmap() {
        // For a data URI, the text after the first "base64," marker (7 characters) is decoded.
        // Other text is decoded whole as base64.
        byte[] data;
        if (image.startsWith("data:")) {
            int imagePos = image.indexOf("base64,");
            String base64 = image.substring(imagePos + 7);
            data = Base64.decode(base64, Base64.DEFAULT);
        } else {
            data = Base64.decode(image, Base64.DEFAULT);
        }
        // An empty decode result returns null before BitmapFactory is called.
        if (StringUtils.isEmpty(data)) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    public double getImageScaleValue() {
        return imageScale;
    }

    public String getLayerIdValue() {
        return layerId;
    }

    /**
     * Center of the projected bounding box, converted back to latitude and longitude. For example,
     * minX 0 and maxX 10 give centerX 5. Note the y-first argument order.
     */
    public Location getCenter() {
        Location result = new Location("");
        double centerY = (maxY + minY) / 2 ;
        double centerX = (maxX + minX) / 2 ;
        GeoMath.unprojectToLocation(centerY, centerX, result);
        return result;
    }

    public int getModeNumValue() {
        return modeNum;
    }

    public double getScale() {
        return scale;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Returns null for an empty image. Otherwise it reuses a loaded cached tile, or decodes the
     * image, wraps it in a new tile and stores it under the image hash. If decoding fails, null is
     * returned and nothing is cached.
     */
    public BitmapTile getCachedImage() {
        if (StringUtils.isEmpty(image)) return null;
        BitmapTile tile = null;
        BitmapTile cached = symbolCache.get(image.hashCode());
        // A cached tile that is not loaded is recycled, but tile stays null. A fresh tile is then
        // decoded below and replaces the cache entry.
        if (cached != null && !cached.isLoaded()) {
            cached.recycle();
        } else {
            tile = cached;
        }
        if (tile == null) {
            Bitmap bitmap = this.getBitmap();
            if (bitmap != null) {
                tile = new BitmapTile(bitmap);
                symbolCache.put(image.hashCode(), tile);
            }
        }
        return tile;
    }

    public String getTypeIdValue() {
        return typeId;
    }

    public String getGraphTypeValue() {
        return graphType;
    }

    /**
     * Parses the stored blob and renders it as WKT with projected coordinates.
     */
    public String getGeometryWkt() {
        CompactGeometry geom = new CompactGeometry(getGeometryData());
        WktWriter w = new WktWriter();
        return w.setProjected(true).toWkt(geom);
    }

    public boolean isUnmodified() {
        return unmodified;
    }

    public byte[] getGeometryData() {
        return geometryData;
    }

    /**
     * Returns an independent copy so callers can edit it without touching this symbol. Any
     * failure, for example when dataJson is null, yields an empty object instead.
     */
    public JsonObject getDataJsonCopy() {
        try {
            return new JsonObject(dataJson);
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * Shifts every vertex by the projected offset between two locations. If loc0 projects to (100,
     * 200) and loc1 to (130, 190), each vertex moves by (30, -10). The change is kept in memory
     * only and is not saved here.
     */
    public void translate(Location loc0, Location loc1, boolean propagate) {
        List<Pair<PointD, PointD>> translates = new ArrayList<>();

        PointD proj0 = new PointD();
        PointD proj1 = new PointD();
        GeoMath.projectMercator(loc0, proj0);
        GeoMath.projectMercator(loc1, proj1);
        double diffX = proj1.x - proj0.x;
        double diffY = proj1.y - proj0.y;

        CompactGeometry geometry = new CompactGeometry(geometryData);

        int coordCount = geometry.getCoordinateCount();
        // Coordinates are stored flat as x, y pairs, so the loop steps by two and reads i as x and
        // i + 1 as y.
        for (int i = 0; i < coordCount; i += 2) {
            double x = geometry.getCoordinate(i);
            double y = geometry.getCoordinate(i + 1);
            PointD old = new PointD(x, y);

            double newX = x + diffX;
            double newY = y + diffY;
            geometry.setCoordinate(i, newX);
            geometry.setCoordinate(i + 1, newY);

            PointD newP = new PointD(newX, newY);
            // Each old-to-new vertex pair is recorded so that propagation can move matching
            // vertices in other objects.
            translates.add(new Pair<>(old, newP));
        }

        // Bounds are recomputed inside the geometry before serialising, and setGeometryData then
        // refreshes the symbol's own bounds from the result.
        geometry.recomputeBounds();
        setGeometryData(geometry.toBytes());

        // listByLayer also returns this symbol's stored row if it has one, so its saved geometry
        // is matched by the old vertices and rewritten as modified too.
        if (propagate) {
            translateGeometries(layerId, translates);
        }
    }

    /**
     * Hit test whose tolerance depends on the geometry. A point matches within 5 × closeness
     * metres (Location.distanceTo is in metres), a line within 3 × closeness of any segment, and a
     * polygon only when the location lies inside it. Any other geometry type returns false.
     */
    public boolean isNear(Location location, double closeness) {
        CompactGeometry geom = new CompactGeometry(getGeometryData());
        if (geom.getType() == GeometryType.POINT) {
            Location coord = new Location("");
            MultiPoint v = geom.asMultiPoint();
            // Each point is unprojected into the one reused Location, so no new object is made per
            // point.
            for (PointView p : v.points) {
                GeoMath.unprojectToLocation(p.getY(), p.getX(), coord);
                if (location.distanceTo(coord) <= 5 * closeness) {
                    return true;
                }
            }
        } else if (geom.getType() == GeometryType.LINESTRING) {
            Location c0 = new Location("");
            Location c1 = new Location("");
            WeightedItems v = geom.asMultiLineString();
            for (PackedPointSequence seq : v.items) {
                LineIterator seg = seq.reverseIterator();
                // Walks consecutive vertex pairs of each line and tests the distance from the
                // location to each segment.
                while (seg.hasNext()) {
                    GeoMath.unprojectToLocation(seg.getY(), seg.getX(), c0);
                    GeoMath.unprojectToLocation(seg.getNextY(), seg.getNextX(), c1);
                    double dist = GeoMath.perpendicularDistance(c0, c1, location, true);
                    if (dist <= 3 * closeness) return true;
                    seg.advance();
                }
            }
        } else if (geom.getType() == GeometryType.POLYGON) {
            // Polygon rings are in projected coordinates, so the test location is projected before
            // the crossing test.
            PointD mouse = new PointD();
            GeoMath.projectMercator(location, mouse);
            // even-odd ray casting over every ring of each polygon
            for (int i = 0; i < geom.size(); i++) {
                boolean result = false;
                PolygonView p = geom.getPolygon(i);
                for (Ring s : p.rings) {
                    PositionCursor cur = s.segmentIterator();
                    boolean oddNodes = false;
                    while (cur.hasNext()) {
                        // The edge is counted only when it crosses the vertical line through
                        // mouse.x. The crossing height is found by linear interpolation. For
                        // example, edge (0,0)-(10,10) with mouse (5,3) crosses at y 5, and 3 ≤ 5
                        // flips the parity.
                        if ((cur.getX() < mouse.x) != (cur.getNextX() < mouse.x)) {
                            double y = ((cur.getNextY() - cur.getY()) * (mouse.x - cur.getX())) / (cur.getNextX() - cur.getX()) + cur.getY();
                            if (mouse.y <= y) oddNodes = !oddNodes;
                        }
                        cur.advance();
                    }
                    // An unclosed ring has its parity flipped once more after the walk.
                    if (!s.closed) oddNodes = !oddNodes;
                    // A polygon counts as hit when the combined parity of its rings is odd.
                    result = result ^ oddNodes;
                }
                if (result) return true;
            }
        }
        return false;
    }

    /**
     * Updates the existing row when id is positive. Otherwise it inserts and stores the new row
     * id. SQLiteDatabase.insert returns -1 on failure, and that -1 is then stored as the id, so a
     * later save inserts again.
     */
    public long save() {
        long i = -1;
        DatabaseManager dbm = DatabaseManager.getInstance();
        ReentrantReadWriteLock lock = dbm.getLock(layerId);
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = dbm.openWritable(layerId);
            ContentValues cv = toContentValues();
            if (id > 0) {
                db.update("offline_poly_object", cv, "id = ?", new String[]{String.valueOf(id)});
                i = id;
            } else {
                i = db.insert("offline_poly_object", null, cv);
                this.id = i;
            }
            db.close();
        } finally {
            lock.writeLock().unlock();
        }
        return i;
    }

    /**
     * Marks the object as a local change that still needs syncing, then persists it.
     */
    public long markModifiedAndSave() {
        this.unmodified = false;
        return save();
    }

    /**
     * Refreshes the bounds first so the stored min/max columns match geometry_data. id is left
     * out, so an insert lets the database assign it.
     */
    public final ContentValues toContentValues() {
        this.updateBounds();
        ContentValues values = new ContentValues();

        values.put("layer_id", layerId);
        values.put("scale", scale);
        values.put("type_id", typeId);
        values.put("mode_num", modeNum);
        values.put("image", image);
        values.put("location", location);
        values.put("geometry_data", geometryData);
        values.put("graph_type", graphType);
        values.put("data_json", dataJson != null ? dataJson.toString() : null);
        values.put("unmodified", unmodified ? 1 : 0);
        values.put("server_id", serverId);
        values.put("image_scale", imageScale);
        values.put("min_x", minX);
        values.put("max_x", maxX);
        values.put("min_y", minY);
        values.put("max_y", maxY);
        values.put("code_value", codeValue);

        return values;
    }

    /**
     * Stores a copy of the given JSON, then looks for the layer's code field. The first key, in
     * the object's key order, that equals the field or ends with "::" plus the field supplies
     * codeValue. For example, field "num" matches key "pipes::num".
     */
    public void setDataJson(JsonObject dataJson) {
        if (dataJson == null) {
            this.dataJson = null;
            this.codeValue = null;
        } else {
            this.dataJson = new JsonObject(dataJson);
            OfflineLayer layer = OfflineLayer.findLayer(layerId);
            // If the layer is not found, there is no code field, or no key matches, codeValue
            // keeps whatever value it had before.
            if (layer != null) {
                String codeField = layer.getCodeField();
                if (StringUtils.hasText(codeField)) {
                    for (String key : this.dataJson.keys()) {
                        if (key.equals(codeField) || key.endsWith("::" + codeField)) {
                            try {
                                Object value = this.dataJson.get(key);
                                this.codeValue = value != null ? value.toString() : null;
                                break;
                            } catch (JSONException e) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Serialises the Location through a Parcel and base64 without line breaks. getLocation
     * reverses this exactly, and recycle returns the Parcel to the pool.
     */
    public void setLocation(Location location) {
        if (location != null) {
            Parcel p = Parcel.obtain();
            location.writeToParcel(p, 0);
            this.location = Base64.encodeToString(p.marshall(), Base64.NO_WRAP);
            p.recycle();
        } else this.location = null;
    }

    /**
     * Every geometry change goes through here so that the bounds fields never lag behind the blob.
     */
    public void setGeometryData(byte[] geometryData) {
        this.geometryData = geometryData;
        this.updateBounds();
    }

    public void setGraphTypeValue(String graphType) {
        this.graphType = graphType;
    }

    /**
     * setDataPosition(0) is needed because unmarshall leaves the read position at the end of the
     * data.
     */
    public Location getLocation() {
        if (StringUtils.isEmpty(location)) return null;
        Parcel p = Parcel.obtain();
        byte[] bytes = Base64.decode(location, Base64.NO_WRAP);
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);
        Location result = Location.CREATOR.createFromParcel(p);
        p.recycle();
        return result;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageScale(double imageScale) {
        this.imageScale = imageScale;
    }

    /**
     * Sends this object to the server with the command that matches both graphType and the parsed
     * geometry type. A point sends only its first location. The server object id is returned on
     * success, and -1 when nothing matched, the geometry was empty or the request failed.
     */
    public int runCreateTask(ApiContext ctx, ZwsLayer layer, IntValue httpStatusCode) {
        ItemInfo doc = this.createRequest();
        CompactGeometry geom = new CompactGeometry(getGeometryData());
        CreateObjectCommand task = null;
        if ("Point".equals(graphType) && geom.getType() == GeometryType.POINT) {
            List<Location> locations = LocationConverter.pointsToLocations(geom.asMultiPoint());
            if (StringUtils.isNotEmpty(locations)) {
                task = new LayerAddSymbolOperation(ctx, null, layer, locations.get(0), scale, doc, getLocation(), true);
            }
        }
        if ("Line".equals(graphType) && geom.getType() == GeometryType.LINESTRING) {
            List<List<Location>> lines = LocationConverter.multiLineToLocations(geom.asMultiLineString());
            if (StringUtils.isNotEmpty(lines)) {
                task = new AddPolylineLayer(ctx, null, layer, lines, scale, doc, true);
            }
        }
        if ("Area".equals(graphType) && geom.getType() == GeometryType.POLYGON) {
            List<List<Location>> areas = LocationConverter.multiPolygonToLocations(geom.asMultiPolygon());
            if (StringUtils.isNotEmpty(areas)) {
                task = new AreaTask(ctx, null, layer, areas, scale, doc, true);
            }
        }

        // The status code is written only when a command actually ran. Otherwise the caller's
        // value is left as it was.
        if (task != null) {
            task.run();
            httpStatusCode.value = task.getStatusCode();
            if (task.isSuccess()) {
                return task.objectId;
            }
        }

        return -1;
    }

    public void setLayerIdValue(String layerId) {
        this.layerId = layerId;
    }

    /**
     * Wraps this symbol so the request reads its attributes from it.
     */
    public ItemInfo createRequest() {
        return new DelegatingInfo(this);
    }

    public void setModeNum(int modeNum) {
        this.modeNum = modeNum;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUnmodified(boolean unmodified) {
        this.unmodified = unmodified;
    }

    /**
     * Removes the stored row under the layer's write lock. A symbol that was never saved (id ≤ 0)
     * is left alone.
     */
    public void delete() {
        if (this.id > 0) {
            DatabaseManager dbm = DatabaseManager.getInstance();
            ReentrantReadWriteLock lock = dbm.getLock(layerId);
            lock.writeLock().lock();
            try {
                SQLiteDatabase db = dbm.openWritable(layerId);
                db.delete("offline_poly_object", "id = ?", new String[] { String.valueOf(id)});
                db.close();
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Moves each vertex of every stored symbol in the layer that exactly equals an old position to
     * its new position, then saves the changed symbols as modified. Matching uses exact double
     * equality, so only vertices that sit on the same coordinates move.
     */
    public static void translateGeometries(String layerId, List<Pair<PointD, PointD>> translates) {
        List<OfflineSymbol> symbols = listByLayer(layerId);
        if ( symbols != null) {
            for (OfflineSymbol s : symbols) {
                boolean modified = false;
                CompactGeometry geom = new CompactGeometry(s.getGeometryData());
                int coordCount = geom.getCoordinateCount();
                for (int i = 0; i < coordCount; i += 2) {
                    double x = geom.getCoordinate(i);
                    double y = geom.getCoordinate(i + 1);
                    // x and y keep their original values through this loop, so one vertex cannot
                    // be moved again by a later pair whose old position equals an earlier new one.
                    for (Pair<PointD, PointD> t : translates) {
                        if (x == t.first.x && y == t.first.y) {
                            geom.setCoordinate(i, t.second.x);
                            geom.setCoordinate(i + 1, t.second.y);
                            modified = true;
                        }
                    }
                }
                if (modified) {
                    s.setGeometryData(geom.toBytes());
                    s.markModifiedAndSave();
                }
            }
        }
    }

    /**
     * Snaps this area's vertices onto nearby vertices of other stored areas in the layer. Only the
     * in-memory geometry and bounds change; nothing is saved here.
     */
    public final void snapAreas() {
        if (!"Area".equals(graphType)) return;
        CompactGeometry thisGeom = new CompactGeometry(getGeometryData());
        if (thisGeom.getType() != GeometryType.POLYGON) return;

        // scale relative to the Earth's equator length
        double closenessRad = scale / 40075016.68557849;

        List<OfflineSymbol> symbols = listByLayer(layerId);
        PointD p0 = new PointD();
        PointD p1 = new PointD();
        for (OfflineSymbol s : symbols) {
            // Skips this object's own stored row, which would otherwise match every vertex at
            // distance zero.
            if (s.id != this.id) {
                if (!"Area".equals(s.graphType)) continue;
                CompactGeometry geom = new CompactGeometry(s.getGeometryData());
                if (geom.getType() != GeometryType.POLYGON) continue; // incompatible with this type

                // Each vertex takes the first close vertex of the other area. A later symbol in
                // the list can move the same vertex again.
                for (int i = 0; i < thisGeom.getCoordinateCount(); i += 2) {
                    double x = thisGeom.getCoordinate(i);
                    double y = thisGeom.getCoordinate(i + 1);
                    p0.set(x, y);
                    for (int j = 0; j < geom.getCoordinateCount(); j += 2) {
                        double mx = geom.getCoordinate(j);
                        double my = geom.getCoordinate(j + 1);
                        p1.set(mx, my);

                        double dist = GeometryUtils.distance(p0, p1);
                        if (dist <= 5 * closenessRad) {
                            thisGeom.setCoordinate(i, p1.x);
                            thisGeom.setCoordinate(i + 1, p1.y);
                            break;
                        }
                    }

                }
            }
        }

        setGeometryData(thisGeom.toBytes());
    }

    /**
     * Snaps only the first and last vertex of each of this object's lines onto nearby points, or
     * onto endpoints of other non-area lines. Only memory changes; the result is not saved here.
     */
    public final void snapLines() {
        if (!"Line".equals(graphType)) return;
        CompactGeometry thisGeom = new CompactGeometry(getGeometryData());
        if (thisGeom.getType() != GeometryType.LINESTRING) return;

        // scale relative to the Earth's equator length
        double closenessRad = scale / 40075016.68557849;

        List<OfflineSymbol> symbols = listByLayer(layerId);
        PointD p0 = new PointD();
        PointD p1 = new PointD();
        PointD p2 = new PointD();
        PointD p3 = new PointD();
        PointD p4 = new PointD();
        for (OfflineSymbol s : symbols) {
            // Area objects and any polygon geometries are skipped, so lines only snap to points
            // and to other lines.
            if (s.id != this.id && !"Area".equals(s.graphType)) {
                CompactGeometry geom = new CompactGeometry(s.getGeometryData());

                if (geom.getType() == GeometryType.POLYGON) { // incompatible with this type
                    continue;
                }

                outerLoop: for (int k = 0; k < thisGeom.size(); k++) {
                    PackedPointSequence thisSeq = thisGeom.getLineString(k);
                    // p0 and p1 are the original endpoints captured before any snapping for this
                    // line, so later comparisons still use them even after replacePoint has moved
                    // a vertex.
                    p0.set(thisSeq.getX(0), thisSeq.getY(0));
                    p1.set(thisSeq.getX(thisSeq.size() - 1), thisSeq.getY(thisSeq.size() - 1));

                    if (geom.getType() == GeometryType.POINT) {
                        PointCursor cursor = geom.openPointReader();
                        while (cursor.hasMore()) {
                            double mx = cursor.getCurrentX();
                            double my = cursor.getCurrentY();
                            p4.set(mx, my);

                            double dist = GeometryUtils.distance(p0, p4);
                            // The start point is checked before the end point, so when a point is
                            // close to both only the start is moved and the cursor stops.
                            if (dist <= 5 * closenessRad) {
                                thisGeom.replacePoint(k, 0, 0, mx, my);
                                break;
                            }
                            dist = GeometryUtils.distance(p1, p4);
                            if (dist <= 5 * closenessRad) {
                                thisGeom.replacePoint(k, 0, thisSeq.size() - 1, mx, my);
                                break;
                            }
                            cursor.advance();
                        }
                    }

                    if (geom.getType() == GeometryType.LINESTRING) {
                        WeightedItems coll = geom.asMultiLineString();
                        for (PackedPointSequence seq : coll.items) {
                            p2.set(seq.getX(0), seq.getY(0));
                            p3.set(seq.getX(seq.size() - 1), seq.getY(seq.size() - 1));

                            // Four endpoint pairs are tried in order: start to start, start to
                            // end, end to start, end to end. Once the start snaps, the loop moves
                            // on to the next line and the end is not checked against this symbol.
                            double dist = GeometryUtils.distance(p0, p2);
                            if (dist <= 5 * closenessRad) {
                                thisGeom.replacePoint(k, 0, 0, p2.x, p2.y);
                                continue outerLoop;
                            }

                            dist = GeometryUtils.distance(p0, p3);
                            if (dist <= 5 * closenessRad) {
                                thisGeom.replacePoint(k, 0, 0, p3.x, p3.y);
                                continue outerLoop;
                            }

                            dist = GeometryUtils.distance(p1, p2);
                            if (dist <= 5 * closenessRad) {
                                thisGeom.replacePoint(k, 0, thisSeq.size() - 1, p2.x, p2.y);
                                continue outerLoop;
                            }

                            dist = GeometryUtils.distance(p1, p3);
                            if (dist <= 5 * closenessRad) {
                                thisGeom.replacePoint(k, 0, thisSeq.size() - 1, p3.x, p3.y);
                                break;
                            }
                        }
                    }
                }
            }
        }

        setGeometryData(thisGeom.toBytes());
    }

    /**
     * Snaps each of this object's points onto the nearest-checked endpoint of other stored lines,
     * first endpoint before last. Only memory changes; the result is not saved here.
     */
    public final void snapPoints() {
        if (!"Point".equals(graphType)) return;
        CompactGeometry thisGeom = new CompactGeometry(getGeometryData());
        if (thisGeom.getType() != GeometryType.POINT) return;

        // scale relative to the Earth's equator length
        double closenessRad = scale / 40075016.68557849;

        List<OfflineSymbol> symbols = listByLayer(layerId);
        PointD p0 = new PointD();
        PointD p1 = new PointD();
        for (OfflineSymbol s : symbols) {
            if (s.id != this.id) {
                if (!"Line".equals(s.graphType)) continue;
                CompactGeometry geom = new CompactGeometry(s.getGeometryData());
                if (geom.getType() != GeometryType.LINESTRING) continue; // incompatible with this type

                for (int k = 0; k < thisGeom.size(); k++) {
                    double x = thisGeom.getPointX(k);
                    double y = thisGeom.getPointY(k);
                    p0.set(x, y);

                    // Each point leaves the line loop after its first snap, so it moves at most
                    // once per line symbol.
                    WeightedItems coll = geom.asMultiLineString();
                    for (PackedPointSequence seq : coll.items) {
                        double mx = seq.getX(0);
                        double my = seq.getY(0);
                        p1.set(mx, my);

                        double dist = GeometryUtils.distance(p0, p1);

                        if (dist <= 5 * closenessRad) {
                            thisGeom.replacePoint(k, 0, 0, mx, my);
                            break;
                        }

                        mx = seq.getX(seq.size() - 1);
                        my = seq.getY(seq.size() - 1);
                        p1.set(mx, my);

                        dist = GeometryUtils.distance(p0, p1);
                        if (dist <= 5 * closenessRad) {
                            thisGeom.replacePoint(k, 0, 0, mx, my);
                            break;
                        }
                    }

                }
            }
        }

        setGeometryData(thisGeom.toBytes());
    }

    /**
     * Dispatches on graphType. An unrecognised type throws, and a null graphType throws
     * NullPointerException from the string switch.
     */
    public void snapByType() {
        switch (graphType) {
            case "Point":
                snapPoints();
                break;
            case "Line":
                snapLines();
                break;
            case "Area":
                snapAreas();
                break;
            default:
                throw new RuntimeException("Not implemented yet");
        }
    }

    /**
     * The bounds array is read as minX, minY, maxX, maxY. A blob that cannot be parsed, signalled
     * by IllegalArgumentException, sets all four to zero.
     */
    public final void updateBounds() {
        try {
            CompactGeometry geom = new CompactGeometry(geometryData);
            double[] bounds = geom.getBoundsArray();
            minX = bounds[0];
            minY = bounds[1];
            maxX = bounds[2];
            maxY = bounds[3];
        } catch (IllegalArgumentException ex) {
            minX = 0;
            minY = 0;
            maxX = 0;
            maxY = 0;
        }
    }

    /**
     * Copies the image and image scale of the layer's mode whose index equals modeNum. If several
     * modes match, the last one wins. With no match or no store, nothing changes and nothing is
     * saved.
     */
    public void refreshImage() {
        TypeRegistry store = OfflineModeHelper.loadLayerStore(layerId);
        if (store == null) return;

        Collection<? extends QueryMode> filtered = store.getModes(typeId);
        for (QueryMode mode : filtered) {
            if (mode.getIndex() == modeNum) {
                image = mode.getModeImage();
                imageScale = mode.getModeImageScale();
            }
        }
    }

    /**
     * All-zero bounds are taken as never computed, so they are recomputed and written back with
     * save, a database write inside a read. top gets maxY and bottom gets minY because y grows
     * upward.
     */
    public void getBounds(RectD rect) {
        if (minX == 0 && maxX == 0 && minY == 0 && maxY == 0) {
            updateBounds();
            save();
        }

        rect.left = minX;
        rect.right = maxX;
        rect.top = maxY;
        rect.bottom = minY;
    }
}
