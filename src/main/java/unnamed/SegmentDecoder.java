/*
 * Decodes text from a BitArray by moving one BitCursor through runs of numeric, alphanumeric and
 * mixed-character codes. decode calls decodeSegment repeatedly. decodeSegment clears the shared
 * builder, seeds it with any leftover digit, seeks the cursor and runs decodeSegments, which picks
 * a step method from the cursor's mode flags. Each step consumes characters while its latchable
 * test passes, then looks for a terminator or mode-switch bit pattern. The cursor and builder are
 * instance fields, so calls on one instance share that state.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class SegmentDecoder {

    public final BitArray bits;
    /**
     * Holds the position and mode flags shared by all step methods; decodeSegment seeks it before
     * each run.
     */
    public final BitCursor bitSource = new BitCursor();
    /**
     * Text of the segment now being decoded. It is cleared at the start of each decodeSegment, so
     * callers copy it out through the DecodedResult.
     */
    public final StringBuilder result = new StringBuilder();

    public SegmentDecoder(BitArray bits) {
        this.bits = bits;
    }

    /**
     * Reads numBits bits from start, most significant first: bits 1,0,1 give 5.
     */
    public static int readBits(BitArray bits, int start, int numBits) {
        int result = 0;
        for (int i = 0; i < numBits; i++) {
            if (bits.get(start + i)) {
                result |= 1 << (numBits - i - 1);
            }
        }
        return result;
    }

    /**
     * Appends each segment's text, after Transliterator.apply, to the caller's builder; a null
     * from apply appends nothing. A leftover digit from a numeric segment becomes the seed text of
     * the next segment. The loop ends once a segment finishes where it began, which stops it
     * spinning on bits nothing consumes.
     */
    public String decode(StringBuilder result, int start) throws NotFoundException, FormatException {
        String remaining = null;
        do {
            DecodedResult decodedSegment = decodeSegment(start, remaining);
            final String s = decodedSegment.text();
            final String transliterated = Transliterator.apply(s);

            if (transliterated != null) {
                result.append(transliterated);
            }
            if (decodedSegment.hasRemainder()) {
                remaining = String.valueOf(decodedSegment.remainder());
            } else {
                remaining = null;
            }

            if (start == decodedSegment.position()) { // No step forward
                break;
            }
            start = decodedSegment.position();
        } while (true);
        return result.toString();
    }

    /**
     * A 5-bit code of 15 gives '$' and codes 5 to 14 give digits, e.g. 7 gives '2'. Anything else
     * is reread as a 6-bit code: 32 to 57 give letters, e.g. 33 gives 'B', and 58 to 62 give
     * punctuation.
     */
    public final CharToken decodeAlphanumeric(int start) {
        int c = readBitsAt(start, 5);
        if (c == 0x0F) {
            return new CharToken(start + 5, (char) ('$'));
        } else if (5 <= c && c < 15) {
            return new CharToken(start + 5, (char) ('0' + c - 5));
        } else {
            c = readBitsAt(start, 6);
            if (32 <= c && c < 58) {
                return new CharToken(start + 6, (char) ('A' + c - 32));
            }
            switch (c) {
                case 58:
                    c = '*';
                    break;
                case 59:
                    c = ',';
                    break;
                case 60:
                    c = '-';
                    break;
                case 61:
                    c = '.';
                    break;
                case 62:
                    c = '/';
                    break;
                default:
                    // Once isAlphanumericLatchable has passed, every code lands in a case above.
                    // This exception is reached only when the method is called without that check.
                    throw new IllegalStateException("Decoding invalid alphanumeric value: " + c);
            }
            return new CharToken(start + 6, (char) (c));
        }
    }

    /**
     * The result parameter is the carried-over remainder, not the field. It is copied into the
     * cleared field builder before decoding continues from start.
     */
    public DecodedResult decodeSegment(int start, String result) throws FormatException {
        this.result.setLength(0);
        if (result != null) {
            this.result.append(result);
        }

        this.bitSource.seek(start);
        DecodedResult decoded = decodeSegments();
        // A remainder from the last step is kept alongside the final cursor position and text.
        if (decoded != null && decoded.hasRemainder()) {
            return new DecodedResult(bitSource.position(), this.result.toString(), decoded.remainder());
        }
        return new DecodedResult(bitSource.position(), this.result.toString());
    }

    /**
     * The 5-bit codes match decodeAlphanumeric. 7-bit codes 64 to 89 give upper case and 90 to 115
     * lower case, e.g. 91 gives 'b'. Other codes are reread as 8 bits, where only 232 to 252 map
     * and anything else is a FormatException.
     */
    public final CharToken decodeMixedChar(int start) throws FormatException {
        int c = readBitsAt(start, 5);
        if (c == 0x0F) {
            return new CharToken(start + 5, (char) ('$'));
        } else if (5 <= c && c < 15) {
            return new CharToken(start + 5, (char) ('0' + c - 5));
        }
        c = readBitsAt(start, 7);
        if (64 <= c && c < 90) {
            return new CharToken(start + 7, (char) ('A' + c - 64));
        } else if (90 <= c && c < 116) {
            return new CharToken(start + 7, (char) ('a' + c - 90));
        } else {
            c = readBitsAt(start, 8);
            char cdec;
            switch (c) {
                case 232: // 0xE8
                    cdec = '!';
                    break;
                case 233: // 0xE9
                    cdec = '\"';
                    break;
                case 234: // 0xEA
                    cdec = '%';
                    break;
                case 235: // 0xEB
                    cdec = '&';
                    break;
                case 236: // 0xEC
                    cdec = '\'';
                    break;
                case 237: // 0xED
                    cdec = '(';
                    break;
                case 238: // 0xEE
                    cdec = ')';
                    break;
                case 239: // 0xEF
                    cdec = '*';
                    break;
                case 240: // 0xF0
                    cdec = '+';
                    break;
                case 241: // 0xF1
                    cdec = ',';
                    break;
                case 242: // 0xF2
                    cdec = '-';
                    break;
                case 243: // 0xF3
                    cdec = '.';
                    break;
                case 244: // 0xF4
                    cdec = '/';
                    break;
                case 245: // 0xF5
                    cdec = ':';
                    break;
                case 246: // 0xF6
                    cdec = ';';
                    break;
                case 247: // 0xF7
                    cdec = '<';
                    break;
                case 248: // 0xF8
                    cdec = '=';
                    break;
                case 249: // 0xF9
                    cdec = '>';
                    break;
                case 250: // 0xFA
                    cdec = '?';
                    break;
                case 251: // 0xFB
                    cdec = '_';
                    break;
                case 252: // 0xFC
                    cdec = ' ';
                    break;
                default:
                    throw FormatException.getFormatInstance();
            }
            return new CharToken(start + 8, (char) (cdec));
        }
    }

    /**
     * Returns two digits and the next position, using 10 where no digit exists. With fewer than 7
     * bits left, a 4-bit short form is read and the position jumps to the end: 0 gives 10 and 10,
     * while n gives n-1 and 10.
     */
    public final DigitPair decodeNumeric(int start) throws FormatException {
        if (start + 7 > bits.getSize()) {
            int numeric = readBitsAt(start, 4);
            if (numeric == 0) {
                return new DigitPair(bits.getSize(), 10, 10);
            }
            return new DigitPair(bits.getSize(), numeric - 1, 10);
        }
        // Example: a 7-bit value of 50 gives 42, which splits into 42 / 11 = 3 and 42 % 11 = 9.
        int numeric = readBitsAt(start, 7) - 8;
        return new DigitPair(start + 7, numeric / 11, numeric % 11);
    }

    public int readBitsAt(int start, int numBits) {
        return readBits(bits, start, numBits);
    }

    /**
     * True only when three bits remain and all are zero; the step methods treat this as the end of
     * data.
     */
    public final boolean isNumericTerminator(int bitIndex) {
        if (bitIndex + 3 > bits.getSize()) {
            return false;
        }
        for (int i = bitIndex; i < bitIndex + 3; i++) {
            if (bits.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the pattern 00100 at index. Near the end only the bits that exist are compared, so
     * two trailing zero bits alone return true. At least one bit must remain.
     */
    public final boolean isAlphanumericStart(int index) {
        if (index + 1 > bits.getSize()) {
            return false;
        }
        for (int i = 0; i < 5; i++) {
            if (i + index >= bits.getSize()) {
                break;
            }
            if (i == 2) {
                if (!bits.get(index + 2)) {
                    return false;
                }
            } else if (bits.get(i + index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Up to four zero bits, fewer if the array ends first; at least one bit must remain.
     */
    public final boolean isByteTerminator(int index) {
        if (index + 1 > bits.getSize()) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (i + index >= bits.getSize()) {
                break;
            }
            if (bits.get(i + index)) {
                return false;
            }
        }
        return true;
    }

    //still alphanumeric, exist any other latch?
    public final boolean isAlphanumericLatchable(int index) {
        if (index + 5 > bits.getSize()) {
            return false;
        }
        int c = readBitsAt(index, 5);
        if (5 <= c && c < 16) {
            return true;
        }
        if (index + 6 > bits.getSize()) {
            return false;
        }
        c = readBitsAt(index, 6);
        if (16 <= c && c < 63) {
            return true;
        }
        return false;
    }

    //still mixed?
    public final boolean isMixedLatchable(int index) {
        if (index + 5 > bits.getSize()) {
            return false;
        }
        int c = readBitsAt(index, 5);
        if (5 <= c && c < 16) {
            return true;
        }
        if (index + 7 > bits.getSize()) {
            return false;
        }
        c = readBitsAt(index, 7);
        if (64 <= c && c < 116) {
            return true;
        }
        if (index + 8 > bits.getSize()) {
            return false;
        }
        c = readBitsAt(index, 8);
        if (232 <= c && c < 253) {
            return true;
        }
        return false;
    }

    /**
     * With fewer than 7 bits left, any 4 remaining bits qualify, since decodeNumeric then reads
     * its 4-bit short form. Otherwise the first four bits must not all be zero, the pattern
     * isByteTerminator looks for.
     */
    public final boolean isNumericLatchable(int index) {
        if (index + 7 > bits.getSize()) {
            return index + 4 <= bits.getSize();
        } else {
            for (int i = index; i < index + 3; ++i) {
                if (bits.get(i)) {
                    return true;
                }
            }

            return bits.get(index + 3);
        }
    }

    /**
     * Appends characters until a terminal token ends the segment or a code is not latchable. It
     * then consumes a 000 end marker or a 00100 mode switch; if neither is found it returns
     * unfinished without moving.
     */
    public final StepResult decodeAlphanumericSegment() {
        int index;
        while (isAlphanumericLatchable(index = bitSource.position())) {
            CharToken token = decodeAlphanumeric(index);
            index = token.nextPosition();
            bitSource.seek(index);
            if (token.isTerminal()) {
                final DecodedResult result = new DecodedResult(bitSource.position(), this.result.toString());
                return new StepResult(result, true);
            }
            this.result.append(token.value());
        }
        if (isNumericTerminator(bitSource.position())) {
            bitSource.skip(3);
            bitSource.markEnd();
        } else if (isAlphanumericStart(bitSource.position())) {
            // With exactly five bits or fewer left, the cursor goes to the end instead of
            // skipping, so it never passes the array size.
            if (bitSource.position() + 5 < bits.getSize()) {
                bitSource.skip(5);
            } else {
                bitSource.seek(bits.getSize());
            }
            bitSource.switchAlternateMode();
        }
        return new StepResult(false);
    }

    /**
     * Repeats whichever step matches the cursor's current mode and returns the last step's result,
     * which decodeSegment checks for null.
     */
    public final DecodedResult decodeSegments() throws FormatException {
        boolean done;
        StepResult step;
        int start;

        do {
            start = bitSource.position();

            if (bitSource.isAlphanumericMode()) {
                step = decodeAlphanumericSegment();
            } else if (bitSource.isMixedMode()) {
                step = decodeMixedSegment();
            } else {
                step = decodeNumericSegment();
            }
            done = step.isDone();
        } while (start != bitSource.position() && !done);

        return step.getResult();
    }

    /**
     * Same shape as decodeAlphanumericSegment; the only difference is that the 00100 pattern calls
     * switchMode rather than switchAlternateMode.
     */
    public final StepResult decodeMixedSegment() throws FormatException {
        int index;
        while (isMixedLatchable(index = bitSource.position())) {
            CharToken token = decodeMixedChar(index);
            index = token.nextPosition();
            bitSource.seek(index);
            if (token.isTerminal()) {
                final DecodedResult result = new DecodedResult(bitSource.position(), this.result.toString());
                return new StepResult(result, true);
            }
            this.result.append(token.value());
        }
        if (isNumericTerminator(bitSource.position())) {
            bitSource.skip(3);
            bitSource.markEnd();
        } else if (isAlphanumericStart(bitSource.position())) {
            if (bitSource.position() + 5 < bits.getSize()) {
                bitSource.skip(5);
            } else {
                bitSource.seek(bits.getSize());
            }
            bitSource.switchMode();
        }
        return new StepResult(false);
    }

    /**
     * Consumes digit pairs while isNumericLatchable passes. A 10 in either slot ends the segment;
     * otherwise 0000 switches mode.
     */
    public final StepResult decodeNumericSegment() throws FormatException {
        int index;
        while (isNumericLatchable(index = bitSource.position())) {
            final DigitPair token = decodeNumeric(index);
            bitSource.seek(index = token.nextPosition());
            // A 10 in the first slot ends the segment. A real second digit is then returned as the
            // remainder, which decode feeds into the next segment.
            if (token.isFirstSentinel()) {
                DecodedResult result;
                if (token.isSecondSentinel()) {
                    result = new DecodedResult(bitSource.position(), this.result.toString());
                } else {
                    result = new DecodedResult(bitSource.position(), this.result.toString(), token.getSecond());
                }
                return new StepResult(result, true);
            }
            result.append(token.getFirst());
            // A 10 in the second slot ends the segment after the first digit has been kept.
            if (token.isSecondSentinel()) {
                DecodedResult result = new DecodedResult(bitSource.position(), this.result.toString());
                return new StepResult(result, true);
            }
            result.append(token.getSecond());
        }
        // On 0000 the cursor changes mode and skips those four bits before the next step runs.
        if (isByteTerminator(bitSource.position())) {
            bitSource.switchMode();
            bitSource.skip(4);
        }
        return new StepResult(false);
    }
}
