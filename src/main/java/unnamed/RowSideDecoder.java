/*
 * Reads one side, left or right per isLeft, of the BoundingBox region from the Segment array that
 * SegmentTable supplies. parseFormat derives a candidate from each segment's position and value.
 * It uses value % 3 to choose the candidate, keeps the first of each kind, range-checks them,
 * builds a FormatInfo and then drops disagreeing segments. getDataCounts chains parseFormat,
 * estimateWidthFast and a per-value histogram. The two width methods prune segments between this
 * side's top and bottom corners and return that span over the row count. Each path normalizes
 * segments before reading values.
 */
package unnamed;

import com.google.zxing.FormatException;

public final class RowSideDecoder extends SegmentTable {
    /**
     * Chooses the left or right BoundingBox corners; on the right side 2 is added to a value
     * before the % 3 test, so value 1 becomes 3 and lands in case 0.
     */
    public final boolean isLeft;

    public RowSideDecoder(BoundingBox info, boolean isLeft) {
        super(info);
        this.isLeft = isLeft;
    }

    public int getModuleWidth(FormatInfo formatInfo) {
        Segment[] segments = getSegments();
        normalizePatterns();
        filterInvalidPatterns(segments, formatInfo);

        BoundingBox info = getInfo();
        FloatPoint topLeft = isLeft ? info.getTopLeft() : info.getTopRight();
        FloatPoint bottomRight = isLeft ? info.getBottomLeft() : info.getBottomRight();

        int startY = index((int)topLeft.getY());
        int endY = index((int)bottomRight.getY());

        // The span over the row count, rounded by adding 0.5 and truncating: a span of 90 over 30
        // rows gives 3, and 100 over 30 also gives 3. The loop below only clears entries of
        // segments and does not change this value.
        float estimatedWidth = (float)(endY - startY) / formatInfo.getRowCount();
        int lastValue = -1;
        int maxValueCount = 1;
        int currentValueCount = 0;

        for (int i = startY; i < endY; i++) {
            Segment segment = segments[i];
            if (segment == null) continue;

            int value = segment.getValue();
            int diff = value - lastValue;

            if (diff == 0) {
                currentValueCount++;
                continue;
            } else if (diff == 1) {
                maxValueCount = Math.max(maxValueCount, currentValueCount);
                lastValue = segment.getValue();
            } else if (diff < 0 || segment.getValue() >= formatInfo.getRowCount() || diff > i) {
                segments[i] = null;
                continue;
            } else {
                // A gap of two or more is scaled once runs have exceeded 2: lastValue 5, value 8
                // and maxValueCount 4 give diff 3 × 2 = 6.
                if (maxValueCount > 2) {
                    diff *= maxValueCount - 2;
                }

                // The segment is dropped if the gap reaches index 0 or if any of the diff entries
                // just before i is set; at i = 40 with diff 6, entries 34 to 39 are checked.
                boolean hasOverlap = diff >= i;
                for (int j = 1; j <= diff && !hasOverlap; j++) {
                    hasOverlap = segments[i - j] != null;
                }

                if (hasOverlap) {
                    segments[i] = null;
                    continue;
                }

                lastValue = segment.getValue();
            }
            currentValueCount = 1;
        }

        return (int)(estimatedWidth + 0.5);
    }

    public int estimateWidthFast(FormatInfo formatInfo) {
        BoundingBox info = getInfo();
        FloatPoint topLeft = isLeft ? info.getTopLeft() : info.getTopRight();
        FloatPoint bottomRight = isLeft ? info.getBottomLeft() : info.getBottomRight();

        int startY = index((int)topLeft.getY());
        int endY = index((int)bottomRight.getY());

        float estimatedWidth = (float)(endY - startY) / formatInfo.getRowCount();
        Segment[] segments = getSegments();
        int lastValue = -1;
        int maxValueCount = 1;
        int currentValueCount = 0;

        // Uses the same width formula, but normalizes only segments inside the span, filters
        // nothing beforehand, and drops only values at or past the row count, accepting any other
        // jump, backwards included.
        for (int i = startY; i < endY; i++) {
            Segment segment = segments[i];
            if (segment == null) continue;

            segment.normalize();
            int diff = segment.getValue() - lastValue;

            if (diff == 0) {
                currentValueCount++;
                continue;
            } else if (diff == 1) {
                maxValueCount = Math.max(maxValueCount, currentValueCount);
                lastValue = segment.getValue();
            } else if (segment.getValue() >= formatInfo.getRowCount()) {
                segments[i] = null;
                continue;
            } else {
                lastValue = segment.getValue();
            }
            currentValueCount = 1;
        }

        return (int)(estimatedWidth + 0.5);
    }

    public FormatInfo parseFormat() {
        Segment[] segments = getSegments();
        IntArrayList moduleCounts = new IntArrayList();
        IntArrayList modulus1Counts = new IntArrayList();
        IntArrayList modulus2Counts = new IntArrayList();
        IntArrayList modulus3Counts = new IntArrayList();

        for (Segment segment : segments) {
            if (segment == null) continue;

            segment.normalize();
            // Position 47 gives moduleId 17, so case 0 adds 52, case 1 adds 5 and 2, and case 2
            // adds 18. A negative value leaves value % 3 negative and matches no case.
            int moduleId = segment.getPosition() % 30;
            int value = segment.getValue();
            if (!isLeft) {
                value += 2;
            }

            switch (value % 3) {
                case 0:
                    modulus1Counts.add(moduleId * 3 + 1);
                    break;
                case 1:
                    modulus3Counts.add(moduleId / 3);
                    modulus2Counts.add(moduleId % 3);
                    break;
                case 2:
                    moduleCounts.add(moduleId + 1);
                    break;
            }
        }

        // Only each list's first entry counts; null results if any list is empty or the first
        // modulus1 and modulus2 entries sum outside 3 to 90. For example, 52 + 2 = 54 passes.
        if (moduleCounts.toArray().length == 0 || modulus1Counts.toArray().length == 0 ||
            modulus2Counts.toArray().length == 0 || modulus3Counts.toArray().length == 0 ||
            moduleCounts.toArray()[0] < 1 || modulus1Counts.toArray()[0] + modulus2Counts.toArray()[0] < 3 ||
            modulus1Counts.toArray()[0] + modulus2Counts.toArray()[0] > 90) {
            return null;
        }

        FormatInfo formatInfo = new FormatInfo(moduleCounts.toArray()[0], modulus1Counts.toArray()[0],
            modulus2Counts.toArray()[0], modulus3Counts.toArray()[0]);
        filterInvalidPatterns(segments, formatInfo);
        return formatInfo;
    }

    public int[] getDataCounts() throws FormatException {
        FormatInfo formatInfo = parseFormat();
        if (formatInfo == null) {
            return null;
        }

        // The returned width is discarded; the call removes segments inside the span whose value
        // reaches the row count.
        estimateWidthFast(formatInfo);
        int rowCount = formatInfo.getRowCount();
        int[] counts = new int[rowCount];

        for (Segment segment : getSegments()) {
            if (segment == null) continue;

            int value = segment.getValue();
            // Segments outside the span, or equal to the row count after the filter, can still
            // reach here and raise FormatException. For example, rowCount 3 with values 0, 0, 2
            // gives counts {2, 0, 1}.
            if (value >= rowCount) {
                throw FormatException.getFormatInstance();
            }
            counts[value]++;
        }

        return counts;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public final void filterInvalidPatterns(Segment[] segments, FormatInfo formatInfo) {
        for (int i = 0; i < segments.length; i++) {
            Segment segment = segments[i];
            if (segment == null) continue;

            int moduleId = segment.getPosition() % 30;
            int value = segment.getValue();
            // The test is strictly greater, so a value equal to the row count passes on to the % 3
            // test.
            if (value > formatInfo.getRowCount()) {
                segments[i] = null;
                continue;
            }

            if (!isLeft) {
                value += 2;
            }

            switch (value % 3) {
                case 0:
                    // Each case rebuilds the candidate parseFormat collected for that residue and
                    // drops the segment on mismatch; a residue that matches no case keeps the
                    // segment.
                    if (moduleId * 3 + 1 != formatInfo.getEvenValue()) {
                        segments[i] = null;
                    }
                    break;
                case 1:
                    if (moduleId / 3 != formatInfo.getLeftCount() || moduleId % 3 != formatInfo.getRightCount()) {
                        segments[i] = null;
                    }
                    break;
                case 2:
                    moduleId++;
                    if (moduleId != formatInfo.getOddValue()) {
                        segments[i] = null;
                    }
                    break;
            }
        }
    }

    public void normalizePatterns() {
        for (Segment segment : getSegments()) {
            if (segment != null) {
                segment.normalize();
            }
        }
    }

    @Override
    public String toString() {
        return "IsLeft: " + isLeft + "\n" + super.toString();
    }
}
