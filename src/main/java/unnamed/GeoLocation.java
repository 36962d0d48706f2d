/*
 * Holds a decoded geographic barcode result, typed GEO, and renders it as readable text or as a
 * geo: URI.
 */
package unnamed;

public final class GeoLocation extends TypedItemBase {
    public final double altitude;
    public final String label;
    public final double latitude;
    public final double longitude;

    public GeoLocation(double d, double d2, double d3, String str) {
        super(BarcodeResultType.GEO);
        this.latitude = d;
        this.longitude = d2;
        this.altitude = d3;
        this.label = str;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder(20);
        sb.append(this.latitude);
        sb.append(", ");
        sb.append(this.longitude);
        // A zero or negative altitude is left out. Example: 55.75, 37.62, altitude 120 and label
        // Park gives "55.75, 37.62, 120.0m (Park)".
        if (this.altitude > 0.0d) {
            sb.append(", ");
            sb.append(this.altitude);
            sb.append('m');
        }
        if (this.label != null) {
            sb.append(" (");
            sb.append(this.label);
            sb.append(')');
        }
        return sb.toString();
    }

    public double getAltitude() {
        return this.altitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getLabel() {
        return this.label;
    }

    public String toGeoUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("geo:");
        sb.append(this.latitude);
        sb.append(',');
        sb.append(this.longitude);
        if (this.altitude > 0.0d) {
            sb.append(',');
            sb.append(this.altitude);
        }
        // The label is appended as is after '?', so the same point gives
        // "geo:55.75,37.62,120.0?Park".
        if (this.label != null) {
            sb.append('?');
            sb.append(this.label);
        }
        return sb.toString();
    }
}
