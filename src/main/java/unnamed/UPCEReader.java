/*
 * Decodes UPC-E barcodes by filling in the format-specific steps of UpcEanReaderBase. decodeMiddle
 * reads six digits and records which ones used G patterns. determineNumSysAndCheckDigit turns that
 * parity mask into a leading number-system digit and a trailing check digit, giving eight
 * characters. checkChecksum expands those eight characters into the twelve-digit UPC-A form before
 * running the base checksum.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class UPCEReader extends UpcEanReaderBase {
    /**
     * Six elements of width 1 each. They are passed as the guard pattern searched for in
     * getStartGuardPattern.
     */
    public static final int[] MIDDLE_END_PATTERN = {1, 1, 1, 1, 1, 1};
    /**
     * Row index is the number-system digit (0 or 1). Column index is the check digit. Each entry
     * is a six-bit parity mask compared with lgPatternFound.
     */
    public static final int[][] NUMSYS_AND_CHECK_DIGIT_PATTERNS = {
            {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
            {0x7, 0xB, 0xD, 0xE, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
    };
    /**
     * Reused by every decodeMiddle call on the instance. Concurrent decodes on one reader would
     * overwrite each other's counts.
     */
    public final int[] decodeMiddleCounters = new int[4];

    /**
     * Input must have at least 8 characters: the number system, six digits, then the check digit.
     * Shorter strings throw from getChars or charAt.
     */
    public static String convertUPCEtoUPCA(String upce) {
        char[] upceChars = new char[6];
        // Copies characters 1 through 6, the six payload digits.
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        // The sixth digit selects the expansion. Example: "01234512" gives "123451", which takes
        // the '0'-'2' case: "0" + "12" + "1" + "0000" + "345" + "2" = "012100003452". Every case
        // yields 12 characters.
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            // Example: "01234565" gives "0" + "12345" + "0000" + "6" + "5" = "012345000065".
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }


        result.append(upce.charAt(7));
        return result.toString();
    }

    /**
     * Searches number system 0 before 1, and check digits 0 through 9, taking the first matching
     * mask. A mask found in neither row throws NotFoundException.
     */
    public static void determineNumSysAndCheckDigit(StringBuilder resultString, int lgPatternFound)
            throws NotFoundException {
        for (int numSys = 0; numSys <= 1; numSys++) {
            for (int d = 0; d < 10; d++) {
                if (lgPatternFound == NUMSYS_AND_CHECK_DIGIT_PATTERNS[numSys][d]) {
                    // The number system goes in front of the six digits and the check digit goes
                    // after them, making the eight characters convertUPCEtoUPCA expects.
                    resultString.insert(0, (char) ('0' + numSys));
                    resultString.append((char) ('0' + d));
                    return;
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public boolean checkChecksum(String s) throws FormatException {
        // The checksum is computed on the UPC-A expansion, not on the eight UPC-E characters.
        return super.checkChecksum(convertUPCEtoUPCA(s));
    }

    @Override
    public int[] getStartGuardPattern(BitArray row, int rowNumber) throws NotFoundException {
        return UpcEanReaderBase.findGuardPattern(row, rowNumber, true, MIDDLE_END_PATTERN);
    }

    @Override
    public int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
            throws NotFoundException {
        // Counters are zeroed before reading begins.
        int[] counters = this.decodeMiddleCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        // Reading starts at the end of the start guard.
        int rowOffset = startRange[1];

        // bit set for every digit encoded with the G (even parity) pattern
        int lgPatternFound = 0;

        // Stops early if the row runs out, in which case fewer than six digits are appended before
        // the mask lookup.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = UpcEanReaderBase.decodeDigit(
                    row, counters, rowOffset, UpcEanReaderBase.L_AND_G_PATTERNS);
            // L_AND_G_PATTERNS indices 10 and above are G patterns. % 10 maps either kind to its
            // digit.
            result.append((char) ('0' + bestMatch % 10));
            // The four counts together are the width of the digit just read, so summing them moves
            // rowOffset to the next digit.
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // The first digit sets bit 5 and the sixth sets bit 0. Example: G patterns on the
                // second and fifth digits give binary 010010, which is 18.
                lgPatternFound |= 1 << (5 - x);
            }
        }

        determineNumSysAndCheckDigit(result, lgPatternFound);

        // Returns the position just past the sixth digit, for the caller to continue from.
        return rowOffset;
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }
}
