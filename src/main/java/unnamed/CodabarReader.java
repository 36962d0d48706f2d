/*
 * Decodes a Codabar barcode from one row of pixels. toCounters turns the row into alternating
 * white/black run widths, and findStart locates a start character that has a quiet zone before it.
 * decodeRow then reads seven-element characters eight runs apart until it meets a second start/end
 * character or the row's end. Each character is classified by comparing its element widths with
 * midpoints of its own narrow and wide widths, and validatePattern rechecks every element against
 * averages over the whole symbol. counters, counterCount and decoded are working state reset by
 * each decodeRow call, so one instance cannot decode two rows at once.
 */
package unnamed;

import com.google.zxing.NotFoundException;

import java.util.Arrays;
import java.util.Map;

public final class CodabarReader extends OneDimensionalReader {

    public static final float MAX_WIDTH_FACTOR = 2.0f;
    public static final float WIDTH_PADDING = 1.5f;
    public static final String ALPHABET_STRING = "0123456789-$:/.+ABCD";
    public static final int MIN_CHARACTER_COUNT = 3;
    public static final char[] ALPHABET = ALPHABET_STRING.toCharArray();
    public static final int[] CHARACTER_PATTERNS = {0x3, 0x6, 0x9, 0x60, 0x12, 0x42, 0x21, 0x24, 0x30, 0x48, 0xc, 0x18, 0x45, 0x51, 0x54, 0x15, 0x1A, 0x29, 0xb, 0xe};
    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
    /**
     * Holds alphabet indexes stored as chars while decoding; they are replaced by the real
     * characters only after validatePattern, which needs the indexes.
     */
    public final StringBuilder decoded = new StringBuilder(20);
    /**
     * Run widths alternate white/black; counters[0] is the leading white run, so bars sit at odd indexes. The
     * array grows on demand.
     */
    public int[] counters = new int[80];
    public int counterCount = 0;

    /**
     * Linear search; a null array contains nothing.
     */
    public static boolean containsChar(char[] array, char key) {
        if (array != null) {
            for (char value : array) {
                if (value == key) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException {
        Arrays.fill(this.counters, 0);
        this.toCounters(row);
        int start = this.findStart();
        this.decoded.setLength(0);
        int nextStart = start;

        while (true) {
            int charIndex = this.decodeChar(nextStart);
            if (charIndex == -1) {
                throw NotFoundException.getNotFoundInstance();
            }

            this.decoded.append((char) charIndex);

            // Skips the character's seven elements plus the narrow gap before the next character.
            nextStart += 8;
            // stop at a start/end character after the first one, or at the end of the row
            if (this.decoded.length() <= 1 || !containsChar(START_END_CHARS, ALPHABET[charIndex])) {
                if (nextStart >= this.counterCount) {
                    break;
                }
                continue;
            }
            break;
        }

        // The run before nextStart is the white gap after the last character, and offsets -8 to -2
        // sum that character's seven elements. Unless the row ended, the gap must be at least half
        // that width: a 40-pixel character needs 20 pixels of trailing white.
        int trailingWhitespace = this.counters[nextStart - 1];
        int lastPatternSize = 0;

        for (int offset = -8; offset < -1; offset++) {
            lastPatternSize += this.counters[nextStart + offset];
        }

        if (nextStart < this.counterCount) {
            if (trailingWhitespace < lastPatternSize / 2) {
                throw NotFoundException.getNotFoundInstance();
            }
        }

        // Must run before the mapping below, since it looks patterns up by the index values still
        // held in decoded.
        this.validatePattern(start);

        for (int i = 0; i < this.decoded.length(); i++) {
            this.decoded.setCharAt(i, ALPHABET[this.decoded.charAt(i)]);
        }

        char boundaryChar = this.decoded.charAt(0);
        if (!containsChar(START_END_CHARS, boundaryChar)) {
            throw NotFoundException.getNotFoundInstance();
        }

        boundaryChar = this.decoded.charAt(this.decoded.length() - 1);
        if (!containsChar(START_END_CHARS, boundaryChar)) {
            throw NotFoundException.getNotFoundInstance();
        }

        // More than three characters are required, so at least two data characters sit between
        // start and end.
        int length = this.decoded.length();
        if (length <= 3) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Start and end characters are dropped unless the hint asks to keep them.
        if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
            this.decoded.deleteCharAt(this.decoded.length() - 1);
            this.decoded.deleteCharAt(0);
        }

        // Sums the runs before the start character to get its left pixel edge, then adds runs up
        // to the last character's final bar to get the right edge.
        int runningCount = 0;

        for (int i = 0; i < start; i++) {
            runningCount += this.counters[i];
        }

        float left = runningCount;

        while (start < nextStart - 1) {
            runningCount += this.counters[start];
            start++;
        }

        String text = this.decoded.toString();
        float startX = left;
        float y = (float) rowNumber;
        FloatPoint pointA = new FloatPoint(startX, y);
        FloatPoint pointB = new FloatPoint(runningCount, y);
        FloatPoint[] points = {pointA, pointB};
        BarcodeFormat format = BarcodeFormat.CODABAR;
        return new ScanResult(text, null, points, format);
    }

    /**
     * Grows right after a store fills the array, so the next store always has room; storing the
     * 80th value doubles the array to 160 slots.
     */
    public final void addCounter(int count) {
        int[] array = this.counters;
        int length = this.counterCount;
        array[length] = count;
        this.counterCount = length + 1;
        int newLength = this.counterCount;
        if (newLength >= array.length) {
            int[] grown = new int[newLength * 2];
            System.arraycopy(array, 0, grown, 0, newLength);
            this.counters = grown;
        }
    }

    /**
     * Steps by 2 to stay on bars. The quiet-zone test is skipped at position 1, the first bar of
     * the row.
     */
    public final int findStart() throws NotFoundException {
        int position = 1;

        while (position < this.counterCount) {
            int charIndex = this.decodeChar(position);
            if (charIndex != -1) {
                if (containsChar(START_END_CHARS, ALPHABET[charIndex])) {
                    int patternSize = 0;

                    for (int j = position; j < 7 + position; j++) {
                        patternSize += this.counters[j];
                    }

                    // the start character must be preceded by enough quiet zone
                    if (position == 1 || this.counters[position - 1] >= patternSize / 2) {
                        return position;
                    }
                }
            }

            position += 2;
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Throws when the row has no set bit. The first counter is the leading white run, because
     * scanning starts at the row's first pixel with countingWhite true.
     */
    public final void toCounters(BitArray row) throws NotFoundException {
        this.counterCount = 0;
        int position = 0;
        int end = row.getSize();
        if (row.getNextSet(0) >= end) {
            throw NotFoundException.getNotFoundInstance();
        }

        int count = 0;
        boolean countingWhite = true;

        while (position < end) {
            // A pixel continues the current run when its bit differs from countingWhite, that is,
            // when it is clear while counting white or set while counting black. If the first
            // pixel is black, the first counter is 0, which keeps bars at odd indexes.
            if (row.get(position) ^ countingWhite) {
                count++;
            } else {
                this.addCounter(count);
                countingWhite = !countingWhite;
                count = 1;
            }

            position++;
        }

        // Records the final run, which the loop never closes.
        this.addCounter(count);
    }

    public final int decodeChar(int position) {
        // Returns -1 unless a run exists at position+7, one past the character.
        int end = position + 7;
        if (end >= this.counterCount) {
            return -1;
        }

        int[] theCounters = this.counters;
        int pattern = 0;
        int minBar = Integer.MAX_VALUE;
        int maxBar = 0;

        for (int j = position; j < end; j += 2) {
            int width = theCounters[j];
            if (width < minBar) {
                minBar = width;
            }

            if (width > maxBar) {
                maxBar = width;
            }
        }

        // A bar wider than the midpoint of the narrowest and widest bar counts as wide, and spaces
        // get their own midpoint. Bars 2,2,6,2 give a threshold of 4, so only the 6 is wide; if
        // all bars are equal, none is wide.
        int barThreshold = (minBar + maxBar) / 2;
        int maxSpace = 0;
        int minSpace = Integer.MAX_VALUE;

        for (int j = position + 1; j < end; j += 2) {
            int width = theCounters[j];
            if (width < minSpace) {
                minSpace = width;
            }

            if (width > maxSpace) {
                maxSpace = width;
            }
        }

        int spaceThreshold = (minSpace + maxSpace) / 2;
        int bit = 128;

        // even elements are bars, odd elements are spaces; wide elements set a bit
        for (int k = 0; k < 7; k++) {
            int threshold = spaceThreshold;
            if ((k & 1) == 0) {
                threshold = barThreshold;
            }

            // bit is shifted before use, so the first element sets 64 and the seventh sets 1,
            // making the first element the most significant.
            bit >>= 1;
            if (theCounters[position + k] > threshold) {
                pattern |= bit;
            }
        }

        // The matching position in CHARACTER_PATTERNS is also the index into ALPHABET, and -1
        // means no match.
        int index = 0;

        while (true) {
            int[] patterns = CHARACTER_PATTERNS;
            if (index >= patterns.length) {
                return -1;
            }

            if (patterns[index] == pattern) {
                return index;
            }

            index++;
        }
    }

    /**
     * Checks every element of the decoded characters against width bounds built from the whole
     * symbol, and throws NotFoundException if any element falls outside them.
     */
    public void validatePattern(int start) throws NotFoundException {
        int[] sums = new int[4];
        int[] counts = new int[4];
        int pos = start;
        int[] patterns = CHARACTER_PATTERNS;
        int end = this.decoded.length() - 1;

        int index;
        for (index = 0; index <= end; ++index) {
            int pattern = patterns[this.decoded.charAt(index)];

            // Walks the elements from last to first while shifting the pattern right, so element i
            // meets the same bit that decodeChar set for it.
            for (int i = 6; i >= 0; --i) {
                // sets 0/1: narrow bar/space, sets 2/3: wide bar/space
                int set = (i & 1) + ((pattern & 1) << 1);
                sums[set] += this.counters[pos + i];
                ++counts[set];
                pattern >>= 1;
            }

            pos += 8;
        }

        float[] maxes = new float[4];
        float[] mins = new float[4];

        int set;
        // The midpoint of the narrow and wide averages is both the narrow maximum and the wide
        // minimum. The narrow minimum is zero, and the wide maximum is twice the wide average plus
        // 1.5 divided by the count. Narrow bars averaging 2 and wide bars averaging 6 give a limit
        // of 4.
        for (set = 0; set < 2; ++set) {
            mins[set] = 0.0F;
            int wideSet = set + 2;
            float narrowAverage = (float) sums[set] / (float) counts[set];
            float wideAverage = (float) sums[wideSet] / (float) counts[wideSet];
            float limit = (narrowAverage + wideAverage) / 2.0F;
            mins[wideSet] = limit;
            maxes[set] = limit;
            maxes[wideSet] = (sums[wideSet] * 2.0F + WIDTH_PADDING) / (float) counts[wideSet];
        }

        // The second pass uses the same element walk as the first.
        pos = start;

        for (index = 0; index <= end; ++index) {
            int pattern = patterns[this.decoded.charAt(index)];

            for (int i = 6; i >= 0; --i) {
                set = (i & 1) + ((pattern & 1) << 1);
                float size = this.counters[pos + i];
                if (size < mins[set] || size > maxes[set]) {
                    throw NotFoundException.getNotFoundInstance();
                }

                pattern >>= 1;
            }

            pos += 8;
        }
    }
}
