/*
 * Table of segments indexed by bearing, with one slot for each bearing from the info's minimum to
 * its maximum inclusive. Slots are filled through setSegment. findNearest falls back to nearby
 * occupied slots when the exact slot is empty.
 */
package unnamed;

import java.util.Formatter;

public class SegmentTable {

    public static final int MAX_SEARCH = 5;

    public final Segment[] segments;
    public final SegmentInfo info;

    public SegmentTable(SegmentInfo info) {
        this.info = new SegmentInfo(info);
        // The range is inclusive, so a minimum of 10 and a maximum of 20 give 11 slots.
        this.segments = new Segment[info.getMax()-info.getMin()+1];
    }

    public final SegmentInfo getInfo() {
        return info;
    }

    public final Segment getSegment(int bearing) {
        return segments[index(bearing)];
    }

    /**
     * Searches distances 1 to 4 and checks the lower neighbour before the upper one at each
     * distance. It returns null if nothing lies within 4 slots: with bearing 15 empty, it tries
     * 14, 16, 13, 17 and so on.
     */
    public final Segment findNearest(int bearing) {
        Segment ret = getSegment(bearing);
        if (ret == null) {
            for (int j = 1; j < MAX_SEARCH; j++) {
                if (index(bearing) - j >= 0 && segments[index(bearing) - j] != null) {
                    ret = segments[index(bearing) - j];
                    break;
                }
                if ((index(bearing) + j < segments.length) && segments[index(bearing) + j] != null) {
                    ret = segments[index(bearing) + j];
                    break;
                }
            }
        }
        return ret;
    }

    public final Segment[] getSegments() {
        return segments;
    }

    public final int index(int bearing) {
        // Bearings outside the minimum to maximum range give an out-of-range index and make array
        // access throw.
        return bearing - info.getMin();
    }

    public final void setSegment(int bearing, Segment seg) {
        segments[index(bearing)] = seg;
    }

    @Override
    public String toString() {
        Formatter f = new Formatter();
        int i = 0;
        // Lines are labelled with the slot index, not the bearing, and an empty slot prints a
        // blank start and end.
        for (Segment seg: segments) {
            if (seg == null) {
                f.format("%3d:    |   %n", i++);
            } else {
                f.format("%3d: %3d|%3d%n", i++, seg.getStart(), seg.getEnd());
            }
        }
        String ret = f.toString();
        f.close();
        return ret;
    }

}
