/*
 * Holds a geographic point with optional descriptive fields and serves it through Locatable and
 * GeoItem by mapping its fields onto those getters, some under other names. Coordinates start at
 * Double.MAX_VALUE, which the static helpers treat as unset, and they treat the pair (0, 0) as
 * unset too. Equality goes through sameLocation, which matches by id when this point has one and
 * by exact coordinates otherwise. Setters return this so calls can be chained, and reset restores
 * every field to its initial value.
 */
package unnamed;

import android.location.Location;

import java.util.Date;

public class GeoPoint implements Locatable, GeoItem, Cloneable {

    /**
     * Double.MAX_VALUE marks a coordinate that has never been set; isUnsetValue tests for exactly
     * this value.
     */
    public double latitude = Double.MAX_VALUE;
    public double longitude = Double.MAX_VALUE;
    public Date time = null;
    public String name = null;
    public String description = null;
    /**
     * type and precision use -1 as their unset value, both here and in reset.
     */
    public int type = -1;
    public int precision = -1;
    public String id = null;
    public String label = null;
    public String address = null;

    /**
     * Two nulls count as the same location and one null does not. The id of l1 alone picks the
     * rule, so a point with an id and a point without one always differ, whatever their
     * coordinates.
     */
    public static boolean sameLocation(final GeoItem l1, final GeoItem l2) {
        if ((l1 == null) && (l2 == null)) {
            return true;
        }
        if ((l1 == null) || (l2 == null)) {
            return false;
        }
        if(l1.getId() != null) {
            // When l1 has an id, only ids are compared: ids "a" and "a" match even at different
            // coordinates.
            return l2.getId() != null && l1.getId().compareTo(l2.getId()) == 0;
        } else  {
            // Coordinates must be exactly equal, with no tolerance: 55.0 against 55.0000001 does
            // not match.
            return l1.getLatitude() == l2.getLatitude() && l1.getLongitude() == l2.getLongitude();
        }
    }

    public static boolean isUnsetValue(final double d) {
        return d == Double.MAX_VALUE;
    }

    public static boolean isUnsetCoordinates(final double latitude, final double longtitude){
        // A point at latitude 0 and longitude 0 counts as unset, but 0 with 10 does not.
        return isUnsetValue(latitude) ||
                isUnsetValue(longtitude)
                ||
                (latitude == 0 && longtitude == 0)
                ;
    }

    public static boolean isUnsetPosition(final Locatable location){
        if (location != null) {
            return isUnsetCoordinates(location.getLatitude(), location.getLongitude());
        }
        // A missing Locatable counts as unset.
        return true;
    }

    public GeoPoint() {}

    public GeoPoint(double latitude, double longitude, int type) {
        this(latitude, longitude, null,
                null,null,null, null, type, -1, null);
    }

    public GeoPoint(double latitude, double longitude, String name,
                    String label, String address, String id, String description, int type, int precission, Date time) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.label = label;
        this.address = address;
        this.id = id;
        this.description = description;
        this.type = type;
        this.precision = precission;
        this.time = time;
    }

    /**
     * A null item leaves every field at its unset default.
     */
    public GeoPoint(GeoItem item) {
        super();
        if (item != null) {
            this.latitude = item.getLatitude();
            this.longitude = item.getLongitude();
            this.name = item.getName();
            this.label = item.getTitle();
            // GeoItem's getType carries the address, getCount the type and getStatus the
            // precision; the getters further down use the same mapping in reverse.
            this.address = item.getType();
            this.id = item.getId();
            this.description = item.getDescription();
            this.type = item.getCount();
            this.precision = item.getStatus();
            this.time = item.getDate();
        }
    }

    public GeoPoint(double latitude, double longitude, String name, String description) {
        this(latitude, longitude, name, null, null, null, description, -1, -1, null);
    }

    public GeoPoint setAddress(String address) {
        this.address = address;
        return this;
    }

    public GeoPoint setTime(Date time)
    {
        this.time = time;
        return this;
    }

    public GeoPoint setPrecision(int precision) {
        this.precision = precision;
        return this;
    }

    public GeoPoint setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public Date getDate() {
        return time;
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public boolean equals(Object o){
        // An argument of any GeoItem class is accepted, not just GeoPoint, so a point can equal
        // another implementation that reports the same id.
        if ((o != null) && (o instanceof GeoItem))
            return sameLocation(this, (GeoItem)o);
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Follows sameLocation's split: the id hash when present, otherwise a hash built from the
        // coordinate bits.
        if (id != null) {
            return id.hashCode();
        }
        // Adding 0.0 turns -0.0 into 0.0, so the two zeros, which == treats as equal, also give
        // the same bits and the same hash.
        final long lat = Double.doubleToLongBits(latitude + 0.0);
        final long lon = Double.doubleToLongBits(longitude + 0.0);
        return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lon ^ (lon >>> 32));
    }

    @Override
    public Location toLocation()
    {
        // Only latitude and longitude are carried over; the Location gets the provider name
        // "GeoURI" and none of the other fields.
        final Location point = new Location("GeoURI");
        point.setLatitude(this.getLatitude());
        point.setLongitude(this.getLongitude());
        return point;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public GeoItem copy() {
        // Object.clone makes a shallow copy, so the copy shares this point's Date object.
        return clone();
    }

    public GeoPoint reset() {
        latitude =  Double.MAX_VALUE;
        longitude =  Double.MAX_VALUE;
        name = null;
        label = null;
        address = null;
        id = null;
        description = null;
        type = -1;
        precision = -1;
        time = null;
        return this;
    }

    @Override
    public GeoPoint clone() {
        try {
            return (GeoPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public GeoPoint setDescription(final String description) {
        this.description = description;
        return this;
    }

    public GeoPoint setId(final String id) {
        this.id = id;
        return this;
    }

    public GeoPoint setLatitude(final double latitude) {
        this.latitude = latitude;
        return this;
    }

    @Override
    public String toString() {
        // Prefers name, then id with a leading "#" (id "17" prints "#17"), then Object's default
        // text.
        if (name != null) {
            return name;
        } else if (id != null) {
            return "#" + id;
        } else {
            return super.toString();
        }
    }

    @Override
    public String getType() {
        return this.address;
    }

    @Override
    public int getStatus() {
        return precision;
    }

    @Override
    public int getCount() {
        return this.type;
    }

    public GeoPoint setLabel(final String label) {
        this.label = label;
        return this;
    }

    public GeoPoint setLongitude(final double longitude) {
        this.longitude = longitude;
        return this;
    }

    public GeoPoint setName(final String name) {
        this.name = name;
        return this;
    }
}
