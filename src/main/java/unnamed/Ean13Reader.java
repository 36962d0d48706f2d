/*
 * Decodes the middle of an EAN-13 row: six left digits whose L or G parity encodes the leading
 * digit, the centre guard, then six right digits. Digits are appended as characters to result and
 * the offset after the last digit is returned. One counters array is reset and reused for every
 * digit.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public final class Ean13Reader extends UPCEANReader {
    public static final int[] FIRST_DIGIT_ENCODINGS = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    public final int[] decodeMiddleCounters = new int[4];

    @Override
    public int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException {
        int[] counters = this.decodeMiddleCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];
        int i = 0;
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, UPCEANReader.L_AND_G_PATTERNS);
            result.append((char) ((bestMatch % 10) + 48));
            int i2 = rowOffset;
            for (int counter : counters) {
                i2 += counter;
            }
            // A match of 10 or more is a G-parity digit, with bestMatch % 10 as its value; bits
            // are set from the top, so x = 0 sets bit 5. G at x = 2, 4 and 5 gives 8 + 2 + 1 = 11.
            if (bestMatch >= 10) {
                i |= 1 << (5 - x);
            }
            rowOffset = i2;
        }
        appendFirstDigit(result, i);
        int[] iArr = UPCEANReader.MIDDLE_PATTERN;
        int middleRight = UPCEANReader.findGuardPattern(row, rowOffset, true, iArr)[1];
        for (int x2 = 0; x2 < 6 && middleRight < end; x2++) {
            result.append((char) (decodeDigit(row, counters, middleRight, UPCEANReader.L_PATTERNS) + 48));
            int i3 = middleRight;
            for (int counter2 : counters) {
                i3 += counter2;
            }
            middleRight = i3;
        }
        return middleRight;
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_13;
    }

    /**
     * Finds the index whose entry equals the parity bits and inserts it as the leading character,
     * so 11 gives '1'; a pattern with no match throws NotFoundException.
     */
    public static void appendFirstDigit(StringBuilder result, int pattern) throws NotFoundException {
        for (int i = 0; i < 10; i++) {
            if (pattern == FIRST_DIGIT_ENCODINGS[i]) {
                result.insert(0, (char) (i + 48));
                return;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
