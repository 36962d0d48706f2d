/*
 * Decodes one row of a Code 93 barcode. findStartPattern slides a six-run window across the row
 * until its widths match the asterisk pattern, and decodeRow then reads six-run characters one
 * after another until the next asterisk. patternToBits scales each character's bar and space
 * widths to nine modules, and the result is matched against CHARACTER_ENCODINGS. After the closing
 * asterisk, the two trailing check characters are verified and dropped, and decodeExtended expands
 * the shift pairs a to d. The counters array and the text buffer are instance state reused on
 * every call, so one instance must not decode rows concurrently.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>
 * Decodes Code 93 barcodes.
 * </p>
 */
public final class Code93Decoder extends OneDimensionalReader {

    /**
     * Index i here matches index i in CHARACTER_ENCODINGS; a to d are the four shift characters
     * and * is the start/stop character. The string form serves the indexOf lookups in the
     * checksum.
     */
    public static final String ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*";
    public static final char[] ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".toCharArray();

    /**
     * These represent the encodings of characters as 9-module patterns.
     * The 9 least-significant bits of each int correspond to the modules,
     * with 1s representing bar modules and 0s representing space modules.
     */
    public static final int[] CHARACTER_ENCODINGS = {
            0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10A, // 0-9
            0x1A8, 0x1A4, 0x1A2, 0x194, 0x192, 0x18A, 0x168, 0x164, 0x162, 0x134, // A-J
            0x11A, 0x158, 0x14C, 0x146, 0x12C, 0x116, 0x1B4, 0x1B2, 0x1AC, 0x1A6, // K-T
            0x196, 0x19A, 0x16C, 0x166, 0x136, 0x13A, 0x12E, 0x1D4, 0x1D2, 0x1CA, // U-$
            0x16E, 0x176, 0x1AE, 0x126, 0x1DA, 0x1D6, 0x132, 0x15E,           // /-%, abcd*
    };
    /**
     * Index 47 is the last entry, the pattern of '*', which is used to find the start marker.
     */
    public static final int ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];

    public final StringBuilder decodedText = new StringBuilder(20);
    /**
     * Holds the widths of the three bars and three spaces of one character, alternating and
     * starting with a bar.
     */
    public final int[] counters = new int[6];

    /**
     * Validates the two check characters at the end of the text.
     *
     * @throws ChecksumException if checksum incorrect
     */
    public static void validateChecksums(CharSequence txt) throws ChecksumException {
        int len = txt.length();
        // The first check character weighs the data before it with weights cycling 1 to 20. The
        // second covers the data plus the first check character, with weights cycling 1 to 15.
        checkChecksum(txt, len - 2, 20);
        checkChecksum(txt, len - 1, 15);
    }

    public static void checkChecksum(CharSequence txt, int end, int maxWeight) throws ChecksumException {
        int check = 0;
        // Weights start at 1 on the character just before end and grow leftward, wrapping back to
        // 1 after maxWeight. Example: for "AB" with the check at index 2, B (value 11) weighs 1
        // and A (value 10) weighs 2, so the sum is 31 and the check must be ALPHABET[31], 'V'.
        for (int i = end - 1, weight = 1; i >= 0; i--) {
            check += ALPHABET_STRING.indexOf(txt.charAt(i)) * weight;
            if (++weight > maxWeight)
                weight = 1;
        }
        if (txt.charAt(end) != ALPHABET[check % 47])
            throw ChecksumException.getChecksumInstance();
    }

    /**
     * Each a, b, c or d consumes the character after it. A shift that is the last character, or
     * one followed by a character outside its range, raises FormatException. Any other character
     * passes through unchanged.
     */
    static private String decodeExtended(CharSequence encoded) throws FormatException {
        int length = encoded.length();
        StringBuilder decoded = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = encoded.charAt(i);
            if (c >= 'a' && c <= 'd') {
                if (i >= length - 1) {
                    throw FormatException.getFormatInstance();
                }
                char next = encoded.charAt(i + 1);
                char decodedChar = 0;
                switch (c) {
                    case 'd':
                        // +A to +Z map to a to z
                        if (next >= 'A' && next <= 'Z') {
                            decodedChar = (char) (next + 32);
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case 'a':
                        // $A to $Z map to control codes SH to SB
                        if (next >= 'A' && next <= 'Z') {
                            // Example: aA gives 65 - 64 = 1.
                            decodedChar = (char) (next - 64);
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case 'b':
                        if (next >= 'A' && next <= 'E') {
                            // %A to %E map to control codes ESC to US
                            decodedChar = (char) (next - 38);
                        } else if (next >= 'F' && next <= 'J') {
                            // %F to %J map to the character 11 code points below
                            decodedChar = (char) (next - 11);
                        } else if (next >= 'K' && next <= 'O') {
                            // %K to %O map to [ to _
                            decodedChar = (char) (next + 16);
                        } else if (next >= 'P' && next <= 'T') {
                            // %P to %T map to { to DEL
                            decodedChar = (char) (next + 43);
                        } else if (next == 'U') {
                            // %U yields NUL, %V yields '@', %W yields '`', and %X to %Z all yield
                            // DEL (127).
                            decodedChar = 0;
                        } else if (next == 'V') {
                            decodedChar = '@';
                        } else if (next == 'W') {
                            decodedChar = '`';
                        } else if (next >= 'X' && next <= 'Z') {
                            decodedChar = 127;
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case 'c':
                        // /A to /O map to ! to / and /Z maps to :
                        if (next >= 'A' && next <= 'O') {
                            decodedChar = (char) (next - 32);
                        } else if (next == 'Z') {
                            decodedChar = ':';
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                }
                decoded.append(decodedChar);
                // bump up i again since we read two characters
                i++;
            } else {
                decoded.append(c);
            }
        }
        return decoded.toString();
    }

    /**
     * Linear search over the 48 encodings. A width pattern that matches no character throws
     * NotFoundException, which rejects the row.
     */
    private static char patternToChar(int pattern) throws NotFoundException {
        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == pattern) {
                return ALPHABET[i];
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Scales each run width so that the six runs total about nine modules. Runs at even indexes
     * are bars and add 1 bits; runs at odd indexes are spaces and add 0 bits. Example: widths
     * {2,2,2,2,2,8} with sum 18 scale to {1,1,1,1,1,4}, giving 101010000 = 0x150, which is '7'.
     * Returns -1 if any run rounds to below 1 or above 4 modules.
     */
    public static int patternToBits(int[] counters) {
        int sum = 0, len = counters.length;
        for (int v : counters){
            sum += v;
        }

        int bitPattern = 0;
        for (int i = 0; i < len; i++) {
            int scaled = Math.round(counters[i] * 9f / sum);
            if (scaled < 1 || scaled > 4) {
                return -1;
            }
            if ((i & 0x01) == 0) {
                for (int j = 0; j < scaled; j++) {
                    bitPattern = (bitPattern << 1) | 0x01;
                }
            } else {
                bitPattern <<= scaled;
            }
        }
        return bitPattern;
    }

    @Override
    public ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHint, ?> hints) throws NotFoundException, ChecksumException, FormatException {

        // start[0] and start[1] are the first pixel and the pixel just past the start asterisk;
        // decoding begins at the next bar after it.
        int[] start = findStartPattern(row);
        int lastStart = start[1];
        int rowEnd = row.size();
        int nextStart = row.nextSet(start[1]);

        int[] counters = this.counters;
        Arrays.fill(counters, 0);

        StringBuilder txt = this.decodedText;
        txt.setLength(0);

        // Each pass decodes one character from the six runs at nextStart, then advances past their
        // total width and the white space that follows. The loop ends only by returning at a
        // closing asterisk or by an exception.
        for (;;) {
            OneDimensionalReader.recordPattern(row, nextStart, counters);
            int pattern = patternToBits(counters);
            if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            char decodedChar = patternToChar(pattern);
            txt.append(decodedChar);
            lastStart = nextStart;
            for (int counter : counters) {
                nextStart += counter;
            }
            // Read off white space
            nextStart = row.nextSet(nextStart);
            if (decodedChar == '*') {
                // The stop asterisk is not data, so it is removed before the checks.
                txt.deleteCharAt(txt.length() - 1);
                int lastPatternSize = 0;
                for (int counter : counters) {
                    lastPatternSize += counter;
                }
                // A bar must follow the closing asterisk. Reaching the row end here means the code
                // is incomplete.
                if (nextStart == rowEnd || !row.get(nextStart)) {
                    // Stop marker absent
                    throw NotFoundException.getNotFoundInstance();
                }
                if (txt.length() < 2) {
                    // At least the check digits must be present
                    throw NotFoundException.getNotFoundInstance();
                }
                // Remove the check digits
                validateChecksums(txt);
                // The two check characters are cut only after they validate, so decodeExtended
                // never sees them.
                txt.setLength(txt.length() - 2);
                String result = decodeExtended(txt);
                // The result points are the middle of the start pattern and the middle of the stop
                // character, both on this row.
                float left = (start[1] + start[0]) / 2.0f;
                float right = lastStart + lastPatternSize / 2.0f;
                return new ScanResult(
                        result,
                        null,
                        new ResultPoint[]{new ResultPoint(left, rowNumber),
                                new ResultPoint(right, rowNumber)},
                        BarcodeFormat.CODE_93);
            }
        }
    }

    /**
     * Walks the row's runs while keeping the last six widths. When the window is full and does not
     * match the asterisk, it drops the first bar-space pair, shifts the other four down and keeps
     * looking two runs later, so the window always starts on a bar. Returns the start and end
     * pixels of the asterisk, or throws NotFoundException if the row has none.
     */
    public final int[] findStartPattern(BitArray row) throws NotFoundException {
        int rowEnd = row.size();
        int rowOffset = row.nextSet(0);
        Arrays.fill(this.counters, 0);
        int[] counters = this.counters;
        int patternStart = rowOffset;
        boolean isWhite = false;
        int patternLength = counters.length;
        int counterPosition = 0;
        for (int i = rowOffset; i < rowEnd; i++) {
            // A pixel of the expected color extends the current run; a change of color closes it.
            if (row.get(i) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternToBits(counters) == ASTERISK_ENCODING) {
                        return new int[]{patternStart, i};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The pixel that changed color starts the next run with width 1.
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

}
