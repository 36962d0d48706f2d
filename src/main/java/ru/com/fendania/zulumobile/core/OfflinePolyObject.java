/*
 * Stores one offline map object as an ActiveAndroid row, with graphType choosing point, line or
 * area behaviour and the vertices kept as a JSON array of [longitude, latitude] pairs plus a saved
 * bounding box. getLocations parses that JSON lazily into a per-instance cache of Location
 * objects, and setCoordinates writes a list back, recomputes the bounds, saves and empties the
 * cache. The editing methods move, snapToExisting and moveAffectedLocations change the cached
 * Location objects in place, then hand the same list to setCoordinates; they also read other rows
 * of the same layer. The remaining methods turn the stored geometry into map commands, placemarks,
 * WKT text, hit tests and bitmap textures decoded from a Base64 image.
 */
package ru.com.fendania.zulumobile.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Parcel;
import android.util.Base64;
import android.util.Pair;
import android.util.SparseArray;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.AddPolylineLayer;
import unnamed.ApiContext;
import unnamed.AreaTask;
import unnamed.BitmapTile;
import unnamed.CreateObjectCommand;
import unnamed.GeoMath;
import unnamed.IntValue;
import unnamed.ItemInfo;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.KmlLineString;
import unnamed.KmlPoint;
import unnamed.KmlPolygon;
import unnamed.LayerAddSymbolOperation;
import unnamed.MapOverlay;
import unnamed.PolyObjectInfo;
import unnamed.QueryMode;
import unnamed.StringUtils;
import unnamed.TypeRegistry;
import unnamed.ZwsLayer;


public class OfflinePolyObject extends Model {

    /**
     * Shared by every instance and keyed by the hash of the image string, so objects with the same
     * image text reuse one decoded texture.
     */
    private static final SparseArray<BitmapTile> TEXTURE_CACHE = new SparseArray<>();

    /**
     * Not a column: filled on demand from coordinatesJSON. An empty list means "parse again", so
     * getLocations re-reads the JSON on each call while it yields no vertices.
     */
    private final List<Location> storedLocations = new ArrayList<>();

    @Column(name = "ServerId")
    public String serverElemId;
    @Column(name = "LayerId")
    public String layerId;
    @Column(name = "Scale")
    public double scale;
    @Column(name = "TypeID")
    public String typeId;
    @Column(name = "ModeNum")
    public int modeNum;
    @Column(name = "Image")
    public String image;
    @Column(name = "ImageScale")
    public double imageScale;
    @Column(name = "Location")
    public String locationObject;
    @Column(name = "Coordinates")
    public String coordinatesJSON;
    @Column(name = "Data")
    public String dataJSON;
    @Column(name = "GraphType")
    public String graphType;
    /**
     * The four bounds being all zero is read by getBounds as "never computed".
     */
    @Column(name = "MinLon")
    private double minLon;
    @Column(name = "MaxLon")
    private double maxLon;
    @Column(name = "MinLat")
    private double minLat;
    @Column(name = "MaxLat")
    private double maxLat;
    /**
     * Cleared by saveEx on every save through it and by the copy constructor.
     */
    @Column(name = "UnModified")
    public boolean unmodified;

    public OfflinePolyObject() { }

    /**
     * Copies geometry and attributes but not the bounds, so they stay zero and getBounds computes
     * them on first use; the blank server id marks the copy as not yet on the server.
     */
    public OfflinePolyObject(OfflinePolyObject object) {
        this.layerId = object.layerId;
        this.scale = object.scale;
        this.typeId = object.typeId;
        this.modeNum = object.modeNum;
        this.image = object.image;
        this.imageScale = object.imageScale;
        this.locationObject = object.locationObject;
        this.coordinatesJSON = object.coordinatesJSON;
        this.graphType = object.graphType;
        this.dataJSON = object.dataJSON;
        this.serverElemId = "";
        this.unmodified = false;
    }

    /**
     * For a "data:" URI only the text after "base64," is decoded; if that marker is missing,
     * indexOf gives -1 and decoding starts at index 6, right after "data:". BitmapFactory returns
     * null for bytes it cannot decode, which getTexture treats as no texture.
     */
    private Bitmap getImageBitmap() {
        byte[] data;
        if (image.startsWith("data:")) {
            data = Base64.decode(image.substring(image.indexOf("base64,") + "base64,".length()), Base64.DEFAULT);
        } else {
            data = Base64.decode(image, Base64.DEFAULT);
        }
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Loads every object of the layer and replaces each vertex whose longitude and latitude
     * exactly equal a pair's first location with that pair's second. Pairs are tried in order
     * against the already replaced value, so a chain p→q then q→r moves p to r. Only changed
     * objects are written back.
     */
    public static void moveAffectedLocations(String layerId, List<Pair<Location, Location>> affected) {
        List<OfflinePolyObject> objects = new Select().from(OfflinePolyObject.class).where("LayerId = ?", layerId).execute();
        if (objects != null) {
            for (OfflinePolyObject object: objects) {
                List<Location> locations = object.getLocations();
                boolean changed = false;
                for (Location l : locations) {
                    for (Pair<Location, Location> pair : affected) {
                        if (l.getLongitude() == pair.first.getLongitude()
                                && l.getLatitude() == pair.first.getLatitude()) {
                            l.set(pair.second);
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    object.setCoordinates(locations);
                    object.saveEx();
                }
            }
        }
    }

    /**
     * The sentinels 1000 and -1000 lie outside any degree value, so the first vertex sets all four
     * bounds. Example: vertices (lon 10, lat 50) and (lon 12, lat 48) give minLon 10, maxLon 12,
     * minLat 48, maxLat 50. An empty list leaves the previous bounds untouched.
     */
    private void updateBounds() {
        List<Location> locations = getLocations();
        if (StringUtils.isNotEmpty(locations)) {
            minLon = 1000;
            maxLon = -1000;
            minLat = 1000;
            maxLat = -1000;
            for (Location l : locations) {
                double lat = l.getLatitude();
                double lon = l.getLongitude();
                if (lat > maxLat) {
                    maxLat = lat;
                }
                if (lat < minLat) {
                    minLat = lat;
                }
                if (lon > maxLon) {
                    maxLon = lon;
                }
                if (lon < minLon) {
                    minLon = lon;
                }
            }
        }
    }

    /**
     * Returns element.a() if the built element succeeds, otherwise -1. Lines and areas need
     * more than one vertex. resultHolder.value is set whenever an element was built, even if it then
     * fails.
     */
    public int createElement(ApiContext mapView, ZwsLayer currentTheme, IntValue resultHolder) {
        // The type/mode pair is built from this object's own fields through PolyObjectInfo.
        ItemInfo mode = createFakeTypeModePair();
        CreateObjectCommand element = null;
        // The three graphType tests are exclusive; a null or other graphType leaves element null,
        // so -1 is returned and resultHolder is not touched. A point also passes the GPS fix
        // decoded from locationObject.
        if ("Point".equals(graphType)) {
            List<Location> locations = getLocations();
            if (StringUtils.isNotEmpty(locations)) {
                element = new LayerAddSymbolOperation(mapView, null, currentTheme, locations.get(0), scale, mode, getGPSLocationObject(), true);
            }
        }
        if ("Line".equals(graphType)) {
            List<Location> locations = getLocations();
            if (StringUtils.size(locations) > 1) {
                // All vertices go in as one single part, wrapped by singletonList.
                element = new AddPolylineLayer(mapView, null, currentTheme, Collections.singletonList(locations), scale, mode, true);
            }
        }
        if ("Area".equals(graphType)) {
            List<Location> locations = getLocations();
            if (StringUtils.size(locations) > 1) {
                element = new AreaTask(mapView, null, currentTheme, Collections.singletonList(locations), scale, mode, true);
            }
        }
        if (element != null) {
            // The command runs before its status code and success flag are read.
            element.run();
            resultHolder.value = element.getStatusCode();
            if (element.isSuccess()) {
                return element.objectId;
            }
        }
        return -1;
    }

    public ItemInfo createFakeTypeModePair() {
        return new PolyObjectInfo(this);
    }

    /**
     * Each placemark is created with an empty name; any other graphType yields null. The points
     * given are the cached vertex list from getLocations.
     */
    public MapOverlay createPlacemark() {
        MapOverlay placemark = null;
        if ("Point".equals(graphType)) {
            placemark = new KmlPoint("");
        }
        if ("Line".equals(graphType)) {
            placemark = new KmlLineString("");
        }
        if ("Area".equals(graphType)) {
            placemark = new KmlPolygon("");
        }
        if (placemark != null) {
            placemark.setPoints(getLocations());
        }
        return placemark;
    }

    /**
     * Bounds are computed lazily and saved with save(), not saveEx, so the unmodified flag keeps
     * its value. Longitude maps to left/right and latitude to top/bottom, with maxLat as top.
     */
    public void getBounds(RectD bounds) {
        if ((minLat == 0) && (maxLat == 0) && (minLon == 0) && (maxLon == 0)) {
            updateBounds();
            save();
        }
        bounds.left = minLon;
        bounds.right = maxLon;
        bounds.top = maxLat;
        bounds.bottom = minLat;
    }
    
    /**
     * Any exception while parsing dataJSON yields an empty JsonObject instead of propagating.
     */
    public JsonObject getData() {
        // A new JsonObject is built on each call, so edits to it persist only through setData.
        JsonObject data;
        try {
            data = new JsonObject(dataJSON);
        } catch (Exception e) {
            data = new JsonObject();
        }
        return data;
    }

    /**
     * Reverses setGPSLocationObject: the Base64 text becomes raw Parcel bytes, and the read
     * position is reset to 0 because unmarshall leaves it at the end; without that,
     * createFromParcel would read nothing. The parcel is recycled back to the pool afterwards.
     */
    public Location getGPSLocationObject() {
        if (StringUtils.isEmpty(locationObject)) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        byte[] location = Base64.decode(locationObject, Base64.NO_WRAP);
        parcel.unmarshall(location, 0, location.length);
        parcel.setDataPosition(0);
        Location result = Location.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /**
     * For a point this returns the cached first vertex itself, so changing it changes the cache;
     * otherwise a new Location at latitude 0, longitude 0 comes back instead of null.
     */
    public Location getLocation() {
        if ("Point".equals(graphType)) {
            List<Location> locations = getLocations();
            if (StringUtils.isNotEmpty(locations)) {
                return locations.get(0);
            }
        }
        return new Location("");
    }

    /**
     * Each array entry is read as [longitude, latitude]. Any parse error is swallowed, leaving the
     * vertices added before it, so malformed JSON gives a partial or empty list.
     */
    public List<Location> getLocations() {
        if (StringUtils.isEmptyList(storedLocations)) {
            try {
                JsonArray coordinates = new JsonArray(coordinatesJSON);
                for (int i = 0; i < coordinates.length(); i++) {
                    JsonArray coords = coordinates.getArray(i);
                    Location location = new Location("");
                    location.setLongitude(coords.getDouble(0));
                    location.setLatitude(coords.getDouble(1));
                    storedLocations.add(location);
                }
            } catch (Exception ignored) { }
        }
        // The view blocks adding and removing, but its Location elements are the cached ones and
        // stay mutable; move and snapToExisting rely on that to edit vertices in place.
        return Collections.unmodifiableList(storedLocations);
    }

    /**
     * Returns null when image is empty or cannot be decoded. A failed decode is not cached,
     * so it is attempted again on every call.
     */
    public BitmapTile getTexture() {
        if (StringUtils.isEmpty(image)) {
            return null;
        }
        // Lookup is by image.hashCode(), so the cache is shared across all objects whose image
        // text is equal.
        BitmapTile texture = TEXTURE_CACHE.get(image.hashCode());
        // a cached texture failing the check is released and built again from the image
        if (texture != null && !texture.isLoaded()) {
            texture.recycle();
            texture = null;
        }
        if (texture == null) {
            Bitmap bitmap = getImageBitmap();
            if (bitmap != null) {
                texture = new BitmapTile(bitmap);
                TEXTURE_CACHE.put(image.hashCode(), texture);
            }
        }
        return texture;
    }

    /**
     * Returns an empty string for unknown types. A Point with no vertices throws
     * IndexOutOfBoundsException at locations.get(0). Each vertex passes through GeoMath.projectMercator
     * and then GeoMath.unprojectMeters, and y is written before x.
     */
    public String getWKT() {
        // Only one graphType branch can match; an area with no vertices gives "POLYGON(())" and a
        // line with none gives "LINESTRING()".
        List<Location> locations = getLocations();
        String wkt = "";
        if ("Point".equals(graphType)) {
            PointD pointShift = new PointD();
            GeoMath.projectMercator(locations.get(0), pointShift);
            PointD point = new PointD();
            GeoMath.unprojectMeters(pointShift.y, pointShift.x, point);
            wkt += "POINT(";
            wkt += point.y + " " + point.x;
            wkt += ")";
        }
        if ("Line".equals(graphType)) {
            StringBuilder coordsJSON = new StringBuilder();
            for (Location location: locations) {
                PointD pointShift = new PointD();
                GeoMath.projectMercator(location, pointShift);
                PointD point = new PointD();
                GeoMath.unprojectMeters(pointShift.y, pointShift.x, point);
                // Commas go only between vertices: two vertices give "y1 x1,y2 x2".
                if (coordsJSON.length() > 0) {
                    coordsJSON.append(",");
                }
                coordsJSON.append(point.y);
                coordsJSON.append(" ");
                coordsJSON.append(point.x);
            }
            wkt += "LINESTRING(";
            wkt += coordsJSON;
            wkt += ")";
        }
        if ("Area".equals(graphType)) {
            StringBuilder coordsJSON = new StringBuilder();
            for (Location location: locations) {
                PointD pointShift = new PointD();
                GeoMath.projectMercator(location, pointShift);
                PointD point = new PointD();
                GeoMath.unprojectMeters(pointShift.y, pointShift.x, point);
                if (coordsJSON.length() > 0) {
                    coordsJSON.append(",");
                }
                coordsJSON.append(point.y);
                coordsJSON.append(" ");
                coordsJSON.append(point.x);
            }
            // The ring is closed: it ends on its first vertex.
            String firstPoint = coordsJSON.substring(0, Math.max(coordsJSON.indexOf(","), 0));
            // firstPoint is the text before the first comma, and Math.max turns a missing comma
            // (-1) into 0, so a one-vertex ring gives an empty firstPoint and is left alone.
            // Example: "1 2,3 4,5 6" gets ",1 2" appended; "1 2,3 4,1 2" already ends on it and is
            // unchanged.
            if (!firstPoint.isEmpty() && !coordsJSON.toString().endsWith("," + firstPoint)) {
                coordsJSON.append(",").append(firstPoint);
            }
            wkt += "POLYGON((";
            wkt += coordsJSON;
            wkt += "))";
        }
        return wkt;
    }

    /**
     * Every vertex is shifted by the same latitude and longitude difference; start (50, 10) and
     * finish (50.001, 10.002) add 0.001 to each latitude and 0.002 to each longitude.
     */
    public void move(Location start, Location finish, boolean move) {
        List<Pair<Location, Location>> affected = new ArrayList<>();
        double difLat = finish.getLatitude() - start.getLatitude();
        double difLon = finish.getLongitude() - start.getLongitude();
        List<Location> locations = getLocations();
        if (StringUtils.isNotEmpty(locations)) {
            for (Location l : locations) {
                // The old position is copied before the shift because l is the cached instance
                // that is about to change.
                Location locStart = new Location("");
                locStart.set(l);
                l.setLongitude(l.getLongitude() + difLon);
                l.setLatitude(l.getLatitude() + difLat);
                Location locFinish = new Location("");
                locFinish.set(l);
                affected.add(new Pair<>(locStart, locFinish));
            }
            // Writes the shifted vertices to JSON, saves and empties the cache.
            setCoordinates(locations);
        }
        // With move set, other objects of the layer whose vertex exactly equals an old position
        // follow it to the new one.
        if (move) {
            moveAffectedLocations(layerId, affected);
        }
    }

    /**
     * unit is compared with metres from Location.distanceTo. Points match within 5 units, and
     * lines within 3 units by GeoMath.perpendicularDistance on any consecutive pair. Areas use the raw degree test
     * below and ignore unit.
     */
    public boolean near(Location location, double unit) {
        if ("Point".equals(graphType)) {
            return location.distanceTo(getLocation()) <= unit * 5;
        }
        if ("Line".equals(graphType)) {
            List<Location> locations = getLocations();
            for (int i = 1; i < locations.size(); i++) {
                if (GeoMath.perpendicularDistance(locations.get(i - 1), locations.get(i), location, true) <= unit * 3) {
                    return true;
                }
            }
            return false;
        }
        if ("Area".equals(graphType)) {
            // ray casting point-in-polygon test
            List<Location> locations = getLocations();
            int corners = locations.size();
            int j = corners - 1;
            boolean oddNodes = false;
            // j trails i and starts at the last vertex, so the edge from the last vertex back to
            // the first is also tested.
            for (int i = 0; i < corners; j = i++) {
                // An edge counts only if its two ends lie on opposite sides of the query
                // longitude; this strict test skips edges of equal longitude, so the division
                // below never divides by zero.
                if (locations.get(i).getLongitude() < location.getLongitude() != locations.get(j).getLongitude() < location.getLongitude()) {
                    // Interpolates the edge's latitude at the query longitude and flips the flag
                    // when the query lies at or below it; an odd number of flips means inside.
                    // Fewer than two vertices never flip, giving false.
                    if (location.getLatitude() <= (locations.get(j).getLatitude() - locations.get(i).getLatitude()) * (location.getLongitude() - locations.get(i).getLongitude()) /
                            (locations.get(j).getLongitude() - locations.get(i).getLongitude()) + locations.get(i).getLatitude()) {
                        oddNodes = !oddNodes;
                    }
                }
            }
            return oddNodes;
        }
        return false;
    }

    /**
     * The single save path that marks the row as modified; it returns the row id from save().
     */
    public final Long saveEx() {
        unmodified = false;
        return save();
    }

    /**
     * A JSONException is swallowed, so the stored array may hold only the vertices written before
     * it.
     */
    public void setCoordinates(List<Location> list) {
        JsonArray output = new JsonArray();
        try {
            for (Location location: list) {
                JsonArray pos = new JsonArray();
                pos.put(location.getLongitude());
                pos.put(location.getLatitude());
                output.put(pos);
            }
        } catch (JSONException ignored) { }
        coordinatesJSON = output.toString();
        // updateBounds reads through getLocations, which still returns the cache when it is
        // non-empty; callers that pass the list from getLocations have already changed those
        // cached entries, so the bounds match.
        updateBounds();
        saveEx();
        // Cleared last because the list passed in is usually a view of this cache; clearing
        // earlier would empty it before serialization. The next getLocations re-parses
        // coordinatesJSON.
        storedLocations.clear();
    }

    public void setData(JsonObject data) {
        setData(data.toString());
    }

    /**
     * The text is stored as given and saved at once.
     */
    public void setData(String data) {
        dataJSON = data;
        saveEx();
    }

    /**
     * Location is written to a Parcel and the raw bytes kept as Base64 without line breaks; null
     * clears the field. The row is not saved here.
     */
    public void setGPSLocationObject(Location location) {
        if (location != null) {
            Parcel parcel = Parcel.obtain();
            location.writeToParcel(parcel, 0);
            locationObject = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            parcel.recycle();
        } else {
            locationObject = null;
        }
    }

    /**
     * Snapping reads every object of the same layer, skips this one by id, and treats vertices
     * within scale * 5 metres (Location.distanceTo) as matching.
     */
    public void snapToExisting() {
        List<OfflinePolyObject> objects = new Select().from(OfflinePolyObject.class).where("LayerId = ?", layerId).execute();
        List<Location> locations = getLocations();
        switch (graphType) {
            // A point snaps to the start or end of the first line found within tolerance; the
            // start is tested first, and the loop stops at the first match.
            case "Point": {
                if (StringUtils.size(locations) < 1) return;
                Location point = locations.get(0);
                if (objects != null) {
                    for (OfflinePolyObject obj: objects) {
                        if (obj.getId().longValue() == getId().longValue()) {
                            continue;
                        }
                        if ("Line".equals(obj.graphType)) {
                            List<Location> objLocations = obj.getLocations();
                            if (StringUtils.size(objLocations) < 2) {
                                continue;
                            }
                            Location start = objLocations.get(0);
                            if (point.distanceTo(start) <= scale * 5) {
                                point.set(start);
                                break;
                            }
                            Location fin = objLocations.get(objLocations.size() - 1);
                            if (point.distanceTo(fin) <= scale * 5) {
                                point.set(fin);
                                break;
                            }
                        }
                    }
                }
            } break;
            // Only the two ends of this line move. No loop stops early, so a later object within
            // tolerance overrides an earlier snap, and for a line the object's end is tested after
            // its start and wins if both are close.
            case "Line": {
                if (StringUtils.size(locations) < 2) return;
                Location start = locations.get(0);
                Location fin = locations.get(locations.size() - 1);
                if (objects != null) {
                    for (OfflinePolyObject obj: objects) {
                        if (obj.getId().longValue() == getId().longValue()) {
                            continue;
                        }
                        List<Location> objLocations = obj.getLocations();
                        if (!StringUtils.isNotEmpty(objLocations)) {
                            continue;
                        }
                        if (obj.graphType == null) {
                            continue;
                        }
                        switch (obj.graphType) {
                            case "Point": {
                                if (objLocations.isEmpty()) {
                                    continue;
                                }
                                Location p = objLocations.get(0);
                                if (start.distanceTo(p) <= scale * 5) {
                                    start.set(p);
                                }
                                if (fin.distanceTo(p) <= scale * 5) {
                                    fin.set(p);
                                }
                            } break;
                            case "Line": {
                                if (objLocations.size() < 2) {
                                    continue;
                                }
                                Location objStart = objLocations.get(0);
                                Location objFinish = objLocations.get(objLocations.size() - 1);
                                if (start.distanceTo(objStart) <= scale * 5) {
                                    start.set(objStart);
                                }
                                if (start.distanceTo(objFinish) <= scale * 5) {
                                    start.set(objFinish);
                                }
                                if (fin.distanceTo(objStart) <= scale * 5) {
                                    fin.set(objStart);
                                }
                                if (fin.distanceTo(objFinish) <= scale * 5) {
                                    fin.set(objFinish);
                                }
                            } break;
                        }
                    }
                }
            } break;
            // Each vertex takes the first vertex of another area within tolerance; a later area in
            // the list can move it again.
            case "Area": {
                if (StringUtils.size(locations) < 2) return;
                if (objects != null) {
                    for (OfflinePolyObject obj: objects) {
                        if (obj.getId().longValue() == getId().longValue()) {
                            continue;
                        }
                        if ("Area".equals(obj.graphType)) {
                            List<Location> objLocations = obj.getLocations();
                            if (StringUtils.size(objLocations) < 2) {
                                continue;
                            }
                            for (Location location: locations) {
                                for (Location loc2: objLocations) {
                                    if (location.distanceTo(loc2) <= scale * 5) {
                                        location.set(loc2);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } break;
        }
        // Reached for every type that passes its vertex-count check, so the row is saved even when
        // nothing snapped; the early returns above skip saving.
        setCoordinates(locations);
    }

    @Override
    public String toString() {
        // Only layer, scale, type and mode appear; geometry and data are left out.
        return "OfflineSymbol{" +
                "layerId='" + layerId + '\'' +
                ", scale=" + scale +
                ", typeId='" + typeId + '\'' +
                ", modeNum=" + modeNum +
                '}';
    }

    /**
     * Finds the layer row, parses its template and copies image and image scale from the mode of
     * typeId whose index equals modeNum; if several match, the last one wins. A missing layer or
     * bad template leaves the fields unchanged, and nothing is saved here. A new image text gets
     * its own texture cache entry.
     */
    public void updateImage() {
        OfflineLayer layer = new Select().from(OfflineLayer.class).where("LayerId = ?", layerId).executeSingle();
        if (layer == null) {
            return;
        }
        TypeRegistry data;
        try {
            data = new TypeRegistry(new JsonObject(layer.template));
        } catch (JSONException ignored) {
            return;
        }
        for (QueryMode entry: data.getModes(typeId)) {
            if (entry.getIndex() == modeNum) {
                image = entry.getModeImage();
                imageScale = entry.getModeImageScale();
            }
        }
    }

}
