package unnamed;

/**
 * Base for decoders that write an AI (01) GTIN element string with its check digit.
 */
public abstract class AbstractGtinEncoder extends AbstractBitReader {

    /** Bit length of the four 10-bit digit groups read by {@link #appendFourDigitGroups}. */
    public static final int PAYLOAD_BITS = 0x28;

    public AbstractGtinEncoder(BitArray generalDecoder) {
        super(generalDecoder);
    }

    /**
     * Appends the GTIN check digit after 13 numeric digits starting at {@code offset} in {@code buf}.
     *
     * @param buf buffer holding the digits
     * @param offset start index of the first of 13 digits to include
     */
    public static void appendCheckDigit(StringBuilder buf, int offset) {
        // Weights alternate 3, 1, 3 and so on from the first digit. Example: 9 followed by twelve
        // zeros sums to 27, remainder 7, check 3.
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            int digit = buf.charAt(i + offset) - '0';
            sum += (i & 1) == 0 ? digit * 3 : digit;
        }
        sum %= 10;
        int check = 10 - sum;
        // A remainder of 0 gives 10, written as 0 so the check stays one digit.
        buf.append(check == 10 ? 0 : check);
    }

    /** Writes the "(01)9" element-string prefix and four three-digit groups with check digit at {@code payloadBitOffset}. */
    public final void appendAi01Prefix(StringBuilder buf, int payloadBitOffset) {
        buf.append("(01)");
        // Taken after "(01)" so the check digit covers only the 13 digits that follow.
        int initialPosition = buf.length();
        buf.append('9');
        appendFourDigitGroups(buf, payloadBitOffset, initialPosition);
    }

    public final void appendFourDigitGroups(StringBuilder buf, int payloadBitOffset, int gtinCheckStart) {
        for (int block = 0; block < 4; block++) {
            // Each block comes from its own 10 bits, starting at payloadBitOffset.
            int fourDigits = getBitSource().readBits(block * 10 + payloadBitOffset, 10);
            // Zero-pads values below 100 to three digits: 7 becomes 007 and 42 becomes 042.
            if (fourDigits / 100 == 0) {
                buf.append('0');
            }
            if (fourDigits / 10 == 0) {
                buf.append('0');
            }
            buf.append(fourDigits);
        }
        appendCheckDigit(buf, gtinCheckStart);
    }
}
