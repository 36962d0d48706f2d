package unnamed;

/**
 * A utility class to dump data into a Hex View.
 */
@Keep2
public final class HexDump {

    /**
     * @param data   The byte array containing the data
     * @param offset The start position within the data array
     * @param size   The total number of bytes to dump
     * @param ascii  true: show ASCII value text to the right of the dump.
     * @return A string containing the formatted data dump.
     */
    @Keep2
    public static String hexDump(byte[] data, int offset, int size, boolean ascii) {
        int width = 16;

        // Returns null for null or empty data, size 0 or less, or a range past the end.
        if ((data == null) || (data.length == 0)
                || (offset < 0) || (size <= 0)
                || (offset + size > data.length)) {
            return null;
        }

        // Capacity estimate per 16-byte line times the line count rounded up; for example, 20
        // bytes give 2 lines.
        StringBuilder sb = new StringBuilder((ascii ? 75 : 57) * ((size + width - 1) / width));

        int idx;
        int line;
        int lineIndex;
        int count = size;

        idx = offset;
        line = 0;
        lineIndex = 0;

        while (count > 0) {
            int numChunk;
            if (line == 0) {
                // each line starts with the position inside data
                if (size < 0x10000) {
                    sb.append(String.format("%04X:", idx));
                } else {
                    sb.append(String.format("%08X:", idx));
                }
                lineIndex = idx;
            } else if (line == 8) {
                // Separates the two 8-byte halves of a line.
                sb.append(" -");
            }

            // Masking prints bytes 0x80 and above as two digits instead of a sign-extended value.
            sb.append(String.format(" %02X", data[idx] & 0xFF));

            count--;
            line++;

            if ((ascii) && ((line == width) || (count == 0))) {
                // Short last lines are padded 3 spaces per missing byte so the text column lines
                // up. The extra two spaces stand in for the " -" never written when 8 or fewer
                // bytes were shown.
                if ((numChunk = width - line) > 0) {
                    for (int pad = 0; pad < numChunk; pad++) {
                        sb.append("   ");
                    }
                }
                if (numChunk >= (width / 2)) {
                    sb.append("  ");
                }
                sb.append("  ");

                for (int chunk = 0; chunk < line; chunk++) {
                    // Negative bytes become chars above 126 and so print as '.'.
                    char chr = (char) data[lineIndex + chunk];
                    if ((chr < 32) || (chr > 126)) {
                        chr = '.';
                    }
                    sb.append(chr);
                }
            }
            if ((line == width) || (count == 0)) {
                sb.append('\n');
                line = 0;
            }
            idx++;
        }
        return sb.toString();
    }

}
