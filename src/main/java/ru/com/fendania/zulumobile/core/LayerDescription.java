/*
 * Stores one map layer description per row of the ActiveAndroid table "LayerDescriptions": its id,
 * type code, name, URI, and server flag and credentials. fromJSON turns incoming JSON into a
 * description, either reusing a matching stored local row or building a new unsaved one, and
 * asJSON writes a description back to the same JSON shape. The type-group arrays feed checkType,
 * which backs the is... predicates. createMapLayer picks a factory by type code, and saveAndNotify
 * persists the row and then tells the registered layers listener.
 */
package ru.com.fendania.zulumobile.core;

import android.util.Base64;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.LayerFactory;
import unnamed.StringUtils;
import unnamed.MapPoint;
import unnamed.MapLayer2;
import unnamed.JsonObject;
import unnamed.TileLayerFactory;

@Table(name = "LayerDescriptions")
public class LayerDescription extends Model {

    public static final int SQLITE = 0;
    public static final int URL = 1;
    public static final int WMS = 2;
    public static final int ZWS = 999;
    public static final int KML = 998;
    public static final int ZWS_TRACKING = 997;
    public static final int ROSREESTR = 500;
    public static final int GPS = 1003;
    public static final int TAP_POINT = 1004;
    public static final int POI = 1005;

    /**
     * A type can sit in several groups: URL, for example, is tile, cacheable and server-exportable
     * at once.
     */
    public static final int [] TILE_TYPES = {SQLITE, URL, WMS, ZWS, KML, ZWS_TRACKING, ROSREESTR};
    public static final int [] VECTOR_TYPES = {GPS, TAP_POINT, POI};
    public static final int [] CACHE_TYPES = {URL, WMS, ZWS, ROSREESTR};
    public static final int [] FILE_TYPES = {KML};
    public static final int [] SERVER_EXPORT_TYPES = {URL, WMS, ZWS, ZWS_TRACKING, ROSREESTR};

	/**
	 * With ConflictAction.REPLACE, saving a second row with an existing LayerId replaces the
	 * stored row instead of failing.
	 */
	@Column (name = "LayerId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	public String layerId;
	@Column (name = "LayerType")
	public int layerType = -1;
	@Column (name = "LayerName")
	public String layerName;
	@Column (name="LayerGeneration")
	public int generation;
	@Column (name="LayerURI")
	public String uri;
	@Column(name = "ServerLayer")
	public boolean serverLayer;
	@Column(name = "ServerUsername")
	public String serverUsername;
	@Column(name = "ServerPassword")
	public String serverPassword;

	
	/**
	 * If load is true, a stored non-server row is reused and keeps its stored name and uri rather
	 * than the JSON values; otherwise the result is a new, unsaved object.
	 */
	public static LayerDescription fromJSON(JsonObject json,boolean load, MapPoint customPoint) throws JSONException {
        if(json==null) return null;

		String name = json.getString("name");
		String id = json.getString("id");
		int type = json.getInt("type");
		JsonObject uri_data =  json.optJsonObject("uri_data");
		String uri;
		if (uri_data!=null) {

            // customPoint overrides the server address inside uri_data: ZWS and tracking layers
            // use the "server-url" key, and WMS uses "ServerURL" with "/zws" replaced by "/ws", so
            // "host/zws" becomes "host/ws".
            if (customPoint!=null) {
                switch (type) {
                    case LayerDescription.ZWS:
                    case LayerDescription.ZWS_TRACKING:
                        uri_data.put("server-url", customPoint.getServerUrl());
                        break;
                }

                switch (type) {
                    case LayerDescription.WMS:
                        uri_data.put("ServerURL", customPoint.getServerUrl().replace("/zws", "/ws"));
                        break;
                }
            }

            // The 12-character "data:base64," prefix marks an embedded uri_data object; asJSON
            // strips that prefix and decodes the rest.
            uri = "data:base64," + Base64.encodeToString(uri_data.toString().getBytes(), Base64.DEFAULT);
		} else {
			uri = json.optString("uri");
		}

		LayerDescription result = null;
		if (load) {
			
			List<LayerDescription> allDescriptions = new Select().from(LayerDescription.class).execute();
			
			// Server layers are skipped, so only local rows can be reused; the first pass matches
			// by id.
			for (LayerDescription descr : allDescriptions)
				if (descr.layerId.equals(id) && descr.serverLayer == false) {
					result = descr;
					break;
				}
			// If no id matched, the second pass reuses a row with the same encoded uri and type.
			if (result == null)
				for (LayerDescription descr : allDescriptions)
					if (descr.uri.equals(uri) && descr.layerType == type && descr.serverLayer==false) {
						result = descr;
						break;
					}
		}
		
		// The new object is not saved; callers must call save or saveAndNotify.
		if (result == null) {
			result = new LayerDescription();
			result.layerId = id;
			result.layerName = name;
			result.layerType = type;
			result.uri = uri;
		}
		
		return result;
	}
	
	public static LayerDescription getById(String layerId) {
		return new Select().from(LayerDescription.class).where("LayerId = ?",layerId).executeSingle();
	}
	
	/**
	 * When clearServerCredentials is true, stored username and password keys are stripped before
	 * the data leaves this object.
	 */
	public JsonObject asJSON(boolean clearServerCredentials) {
		JsonObject json = new JsonObject();
		try {
			json.put("name", layerName);
			json.put("id", layerId);
			json.putInt("type", layerType);
			if (uri.startsWith("data:base64,")) {
				String decodedUri = new String(Base64.decode(uri.substring(12), Base64.DEFAULT));
				try {
					JsonObject data = new JsonObject(decodedUri);
                    if (clearServerCredentials) {
                        if (layerType == LayerDescription.ZWS || layerType == LayerDescription.ZWS_TRACKING) {
                            data.remove("username");
                            data.remove("password");
                            // ZWS layers also drop their "layers" entry.
                            data.remove("layers");
                        }
                        data.remove("ServerUsername");
                        data.remove("ServerPassword");
                    }
					json.put("uri_data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			} else {
				json.put("uri", uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Returns false when no types are passed.
	 */
	public boolean checkType(int... types) {
		for (int t : types)
			if (layerType == t)
				return true;
		return false;
	}
	
	/**
	 * Both factories receive 0 as the second argument; a type with no case here, such as KML or
	 * -1, yields null.
	 */
	public MapLayer2 createMapLayer() {
		MapLayer2 layer = null;
		switch (layerType) {
            case SQLITE:
            case URL:
            case WMS:
            case ROSREESTR:
            case ZWS:
            case ZWS_TRACKING:
                layer = TileLayerFactory.create(this, 0);
                break;
            case GPS:
            case TAP_POINT:
            case POI:
                layer = LayerFactory.create(this, 0);
                break;
		}
		return layer;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Both the superclass check and all four fields must match; hashCode hashes the same four
		// fields, so equal objects hash alike.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		LayerDescription other = (LayerDescription) obj;
		if (layerId == null) {
			if (other.layerId != null)
				return false;
		} else if (!layerId.equals(other.layerId))
			return false;
		if (layerName == null) {
			if (other.layerName != null)
				return false;
		} else if (!layerName.equals(other.layerName))
			return false;
		if (layerType != other.layerType)
			return false;
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((layerId == null) ? 0 : layerId.hashCode());
		result = prime * result
				+ ((layerName == null) ? 0 : layerName.hashCode());
		result = prime * result + layerType;
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

    /**
     * Returns the id from save, and notifies the listener only after the row is written.
     */
    public Long saveAndNotify() {
        Long result = super.save();
        ((ListenerRegistry.LayersListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onLayersChanged();
        return result;
    }

    public boolean isAllowedToServerExport() {
        return checkType(SERVER_EXPORT_TYPES);
    }

    public boolean isVector() {
        return checkType(VECTOR_TYPES);
    }

    public boolean isZWSTracking() {
        return (layerType == ZWS_TRACKING);
    }

    public boolean isTile() {
        return checkType(TILE_TYPES);
    }

    public boolean isCacheable() {
        return checkType(CACHE_TYPES);
    }

    public boolean isFile() {
        return checkType(FILE_TYPES);
    }

    /**
     * Loads every stored map and checks each one, so the cost grows with the number of maps; a
     * null or empty id counts as unassigned.
     */
    public boolean isAssignedToMap() {
        if (StringUtils.isEmpty(layerId))
            return false;
        List<MapDescription> allMaps = new Select().from(MapDescription.class).execute();
        for (MapDescription map: allMaps) {
            if (map.hasLayer(layerId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isZWS() {
        return (layerType == LayerDescription.ZWS);
    }

    public boolean isEditable() {
        // Every type except GPS counts as editable, including the unset value -1.
        return layerType != LayerDescription.GPS;
    }
}
