/*
 * Android Location subclass used as a track point that can be pooled, written to a fixed binary
 * record and rendered as a GPX trkpt element. The obtain methods reuse pooled points before
 * allocating new ones, and recycle() hands points back to the pool. readFrom always allocates a
 * new point and sets its provider to "File".
 */
package ru.com.fendania.zulumobile.core.gps;

import android.location.Location;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.GpxDateFormats;

public class GPXTrackPoint extends Location {

    // Reusable instances, returned through recycle()
    public static final ArrayBlockingQueue<GPXTrackPoint> pool = new ArrayBlockingQueue<GPXTrackPoint>(50000);

    public static GPXTrackPoint obtainFromLocation(Location location) {
        // poll() returns null on an empty pool instead of blocking, which sends the call to the
        // allocation branch.
        GPXTrackPoint result = pool.poll();
        if (result == null) {
            return new GPXTrackPoint(location);
        } else {
            // Location.set copies every field of the given location over the pooled instance's
            // previous values.
            result.set(location);
            return result;
        }
    }

    public static GPXTrackPoint obtainFromProvider(String provider) {
        GPXTrackPoint result = pool.poll();
        if (result == null) {
            return new GPXTrackPoint(provider);
        } else {
            result.setProvider(provider);
            return result;
        }
    }

    public GPXTrackPoint(String s) {
        super(s);
    }

    public GPXTrackPoint(Location location) {
        super(location);
    }

    /**
     * Writes a 32-byte record: latitude, longitude and altitude as doubles, then time as a long;
     * readFrom must read in the same order.
     */
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeDouble(getLatitude());
        out.writeDouble(getLongitude());
        out.writeDouble(getAltitude());
        out.writeLong(getTime());
    }

    public static GPXTrackPoint readFrom(DataInputStream in) throws IOException {
        GPXTrackPoint gpxPoint = new GPXTrackPoint("File");
        gpxPoint.setLatitude(in.readDouble());
        gpxPoint.setLongitude(in.readDouble());
        gpxPoint.setAltitude(in.readDouble());
        gpxPoint.setTime(in.readLong());
        return gpxPoint;
    }

    /**
     * Emits the same text as toGpxChars, indented to sit inside a trkseg; the time goes through
     * the GpxDateFormats.time formatter.
     */
    public void writeGpx(FileWriter out) throws IOException {
        out.write("      <trkpt lat=\"" + getLatitude() + "\" lon=\"" + getLongitude() + "\">\n");
        out.write("        <ele>" + getAltitude() + "</ele>\n");
        out.write("        <time>" + GpxDateFormats.time.format(new Date(getTime())) + "</time>\n");
        out.write("      </trkpt>\n");
    }

    public void recycle() {
        // offer() silently drops the point when the pool already holds 50000; either way the
        // caller must stop using it, since a later obtain may hand it out again.
        pool.offer(this);
    }

    public char[] toGpxChars() {
        String result = "      <trkpt lat=\"" + getLatitude() + "\" lon=\"" + getLongitude() + "\">\n";
        result += "        <ele>" + getAltitude() + "</ele>\n";
        result += "        <time>" + GpxDateFormats.time.format(new Date(getTime())) + "</time>\n";
        result += "      </trkpt>\n";
        return result.toCharArray();
    }

}
