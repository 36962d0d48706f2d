package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class OneDimensionalReader implements Decoder {

    /**
     * Scores how far observed run widths deviate from a pattern given in modules. Lower is better,
     * and infinity means no match. pattern needs at least counters.length entries. Example:
     * counters {3,4,1}, pattern {1,2,1}: unit 2, variances 1,0,1, result 2/8 = 0.25, if the
     * tolerance times 2 is at least 1.
     */
    public static float patternMismatch(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) { // less than one pixel per unit
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / patternLength;
        // The tolerance is given in modules; scaling by the unit width turns it into pixels.
        maxIndividualVariance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) { // even one whole unitBarWidth off is too much
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        // Dividing by the total width puts wide and narrow barcodes on one scale.
        return totalVariance / total;
    }

    /**
     * Fills counters with the widths of consecutive runs of alternating colour, starting at start.
     * The first run takes its colour from the pixel at start.
     */
    public static void recordPattern(BitArray row, int start, int[] counters) throws NotFoundException {
        int numCounters = counters.length;
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.getSize();
        if (start >= end) {
            throw NotFoundException.getNotFoundInstance();
        }
        // isWhite holds the opposite of the current run's colour, so a pixel that differs from it
        // extends the run.
        boolean isWhite = !row.get(start);
        int counterPosition = 0;
        while (start < end) {
            if (row.get(start) != isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                counterPosition++;
                if (counterPosition == numCounters) {
                    break;
                } else {
                    counters[counterPosition] = 1;
                    isWhite = !isWhite;
                }
            }
            start++;
        }
        // Reaching the end of the row is accepted only while the last counter is being filled; any
        // shorter result throws.
        if (counterPosition != numCounters && (counterPosition != numCounters - 1 || start != end)) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Walks left from start and records forward from the first pixel found. counters then hold the
     * counters.length runs just left of the run containing start, in left-to-right order.
     */
    public static void recordPatternInReverse(BitArray row, int start, int[] counters) throws NotFoundException {
        int numTransitionsLeft = counters.length;
        boolean last = row.get(start);
        // Needs counters.length + 1 colour changes: the extra one marks the left edge of the
        // farthest run. Throws if column 0 is reached first.
        while (start > 0 && numTransitionsLeft >= 0) {
            if (row.get(--start) != last) {
                numTransitionsLeft--;
                last = !last;
            }
        }
        if (numTransitionsLeft >= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        recordPattern(row, start + 1, counters);
    }

    @Override
    public ScanResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {

        try {
            return doDecode(image, hints);
        } catch (NotFoundException nfe) {
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            if (!(tryHarder && image.isRotateSupported())) {
                throw nfe;
            }
            BinaryBitmap rotatedImage = image.rotateCounterClockwise();
            ScanResult result = doDecode(rotatedImage, hints);
            // Record that we found it rotated 90 degrees CCW / 270 degrees CW
            Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
            int orientation = 270;
            if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
                // But if we found it reversed in doDecode(), add in that result here:
                orientation = (orientation +
                        ((Integer) metadata.get(ResultMetadataType.ORIENTATION)).intValue()) % 360;
            }
            result.putMetadata(ResultMetadataType.ORIENTATION, orientation);
            // Update result points
            FloatPoint[] points = result.getResultPoints();
            if (points != null) {
                int height = rotatedImage.getHeight();
                for (int i = 0; i < points.length; i++) {
                    // Maps a point back from the rotated image: (x, y) becomes (height - y - 1,
                    // x). The rotated height equals the original width. Example: width 100, (10,
                    // 20) gives (79, 10).
                    points[i] = new FloatPoint(height - points[i].getY() - 1, points[i].getX());
                }
            }
            return result;
        }
    }

    @Override
    public ScanResult decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public void reset() {}

    /**
     * Tries rows alternately on each side of the middle, each forward and then reversed. The first
     * row that decodes wins; otherwise NotFoundException.
     */
    public final ScanResult doDecode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {

        int width = image.getWidth();
        int height = image.getHeight();
        BitArray row = new BitArray(width);

        int middle = height >> 1;
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // Example: height 480 gives a step of 480>>5 = 15, or 480>>8 = 1 with TRY_HARDER. Rows
        // visited: 240, 225, 255, 210, 270, and so on.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines;
        if (tryHarder) {
            // This can exceed the rows available; the loop stops once a row falls outside the
            // image.
            maxLines = height; // Look at the whole image, not just the center
        } else {
            maxLines = 15; // 15 rows spaced 1/32 apart is roughly the middle half of the image
        }

        for (int x = 0; x < maxLines; x++) {

            // Scanning from the middle out. Determine which row we're looking at next:
            int rowStepsAboveOrBelow = (x + 1) / 2;
            boolean isAbove = (x & 0x01) == 0; // i.e. is x even?
            int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);
            if (rowNumber < 0 || rowNumber >= height) {
                // Oops, if we run off the top or bottom, stop
                break;
            }

            // Estimate black point for this row and load it:
            try {
                // The previous array is passed in, and the returned one replaces it.
                row = image.getBlackRow(rowNumber, row);
            } catch (NotFoundException nfe) {
                // A row whose black point cannot be estimated is skipped, and the scan continues.
                continue;
            }

            // While we have the image data in a BitArray, it's fairly cheap to reverse it in place to
            // handle decoding upside down barcodes.
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) { // trying again?
                    row.reverse(); // reverse the row and continue
                    // This means we will only ever draw result points *once* in the life of this method
                    // since we want to avoid drawing the wrong points after flipping the row, and,
                    // don't want to clutter with noise from every single row scan -- just the scans
                    // that start on the center line.
                    if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
                        // Copied so the caller's map is left unchanged. Later rows also see the
                        // reduced hints.
                        Map<DecodeHintType, Object> newHints = new EnumMap<>(DecodeHintType.class);
                        newHints.putAll(hints);
                        newHints.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
                        hints = newHints;
                    }
                }
                try {
                    // Look for a barcode
                    ScanResult result = decodeRow(rowNumber, row, hints);
                    // We found our barcode
                    if (attempt == 1) {
                        // But it was upside down, so note that
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        // And remember to flip the result points horizontally.
                        FloatPoint[] points = result.getResultPoints();
                        if (points != null) {
                            // Mirrors x across the row: width 640, x 100 becomes 539. When the
                            // array is non-null it must hold at least two points. Only the first
                            // two are flipped.
                            points[0] = new FloatPoint(width - points[0].getX() - 1, points[0].getY());
                            points[1] = new FloatPoint(width - points[1].getX() - 1, points[1].getY());
                        }
                    }
                    return result;
                } catch (ReaderException re) {
                    // Continue
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }
    
    /**
     * Called once per row forward and once reversed. The reversed call may get hints without
     * NEED_RESULT_POINT_CALLBACK.
     */
    public abstract ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException;

}
