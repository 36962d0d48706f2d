package ru.com.fendania.zulumobile.core;

import android.location.Location;
import android.net.Uri;

/**
 * Reads a geo: URI (RFC 5870 with the Android "z" and "q" parameters): geo:lat,lon[,alt][;...]
 * [?z=zoom][&amp;q=lat,lon(label)]. A 0,0 position takes the coordinates of q when it has some.
 */
public class GeoUriParser {

    /** Smallest zoom level a z parameter gives; a smaller z is raised to it. */
    public final int minZoomLevel;

    public GeoUriParser(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    /** A place from a geo: URI; zoomLevel -1 means the URI gave none. */
    public static class GeoTarget {
        public final Location location;
        public final int zoomLevel;

        public GeoTarget(Location location, int zoomLevel) {
            this.location = location;
            this.zoomLevel = zoomLevel;
        }

        public Location getLocation() {
            return location;
        }

        public int getZoomLevel() {
            return zoomLevel;
        }
    }

    /**
     * The place of the URI, or null when it is not a geo: URI with a valid position.
     */
    public GeoTarget parse(String uriString) {
        if (uriString == null || !uriString.regionMatches(true, 0, "geo:", 0, 4)) {
            return null;
        }
        String rest = uriString.substring(4);
        String query = null;
        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        int semi = rest.indexOf(';');
        if (semi >= 0) {
            rest = rest.substring(0, semi);
        }
        double[] pos = parseLatLon(rest);
        int zoom = -1;
        if (query != null) {
            for (String param : query.split("&")) {
                int eq = param.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = param.substring(0, eq);
                String value = Uri.decode(param.substring(eq + 1));
                if ("z".equals(key)) {
                    try {
                        zoom = Math.max(minZoomLevel, Math.min(23, (int) Math.round(Double.parseDouble(value))));
                    } catch (NumberFormatException ignored) {
                    }
                } else if ("q".equals(key) && (pos == null || (pos[0] == 0 && pos[1] == 0))) {
                    int paren = value.indexOf('(');
                    double[] qpos = parseLatLon(paren >= 0 ? value.substring(0, paren) : value);
                    if (qpos != null) {
                        pos = qpos;
                    }
                }
            }
        }
        if (pos == null || Math.abs(pos[0]) > 90 || Math.abs(pos[1]) > 180) {
            return null;
        }
        Location location = new Location("geo");
        location.setLatitude(pos[0]);
        location.setLongitude(pos[1]);
        return new GeoTarget(location, zoom);
    }

    /** Latitude and longitude of "lat,lon[,alt]", or null. */
    public static double[] parseLatLon(String text) {
        String[] parts = text.trim().split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
