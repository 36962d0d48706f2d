package unnamed;

import com.google.zxing.FormatException;

/**
 * Reads format, version and codewords from a sampled QR matrix. Format and version are cached
 * until setMirror clears them.
 */
public final class BitMatrixParser {

    public final BitMatrix bitMatrix;
    public FormatInformation parsedFormatInfo;
    public Version parsedVersion;
    public boolean mirror;

    public BitMatrixParser(BitMatrix bitMatrix) throws FormatException {
        int dimension = bitMatrix.getHeight();
        // QR sizes are 17+4*version, so they are at least 21 and always 1 mod 4. Version 2, for
        // example, gives 25.
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.bitMatrix = bitMatrix;
    }

    /**
     * <p>Reads format information from one of its two locations within the QR Code.</p>
     *
     * @return {@link FormatInformation} encapsulating the QR Code's format info
     * @throws FormatException if both format information locations cannot be parsed as
     * the valid encoding of format information
     */
    public FormatInformation readFormatInformation() throws FormatException {

        // Returns the cached result so a second call does not read the matrix again.
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }

        // Read top-left format info bits
        int formatInfoBits1 = 0;
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = copyBit(i, 8, formatInfoBits1);
        }
        // .. and skip a bit in the timing pattern ...
        formatInfoBits1 = copyBit(7, 8, formatInfoBits1);
        // The first copy collects 6+1+1+1+6 = 15 bits around the top-left corner.
        formatInfoBits1 = copyBit(8, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 7, formatInfoBits1);
        // .. and skip a bit in the timing pattern ...
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = copyBit(8, j, formatInfoBits1);
        }

        // Read the top-right/bottom-left pattern
        int dimension = bitMatrix.getHeight();
        int formatInfoBits2 = 0;
        // The second copy is also 15 bits: seven along one edge, then eight along the other.
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = copyBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = copyBit(i, 8, formatInfoBits2);
        }

        // A null result leaves nothing cached and raises FormatException.
        parsedFormatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * <p>Reads version information from one of its two locations within the QR Code.</p>
     *
     * @return {@link Version} encapsulating the QR Code's version
     * @throws FormatException if both version information locations cannot be parsed as
     * the valid encoding of version information
     */
    public Version readVersion() throws FormatException {

        if (parsedVersion != null) {
            return parsedVersion;
        }

        int dimension = bitMatrix.getHeight();

        // Version is (dimension-17)/4, so 45 gives 7. Versions up to 6 carry no version block and
        // need no reading.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }

        // Read top-right version info: 3 wide by 6 tall
        int versionBits = 0;
        // The version block is 3 by 6 modules, with the narrow side running from dimension-11 to
        // dimension-9.
        int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }

        Version theParsedVersion = Version.decodeVersionInformation(versionBits);
        // A decoded version is accepted only when its size matches the actual matrix.
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            parsedVersion = theParsedVersion;
            return parsedVersion;
        }

        // Hmm, failed. Try bottom left: 6 wide by 3 tall
        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }

        theParsedVersion = Version.decodeVersionInformation(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            parsedVersion = theParsedVersion;
            return parsedVersion;
        }
        throw FormatException.getFormatInstance();
    }

    public final int copyBit(int i, int j, int bitIndex) {
        // Shifts the accumulator left and appends the module bit. In mirror mode the coordinates
        // are swapped.
        return (mirror ? bitMatrix.get(j, i) : bitMatrix.get(i, j)) ? bitIndex << 1 | 0x1 : bitIndex << 1;
    }

    /**
     * <p>Reads the bits in the {@link BitMatrix} representing the finder pattern in the
     * correct order in order to reconstruct the codewords bytes contained within the
     * QR Code.</p>
     *
     * @return bytes encoded within the QR Code
     * @throws FormatException if the exact number of bytes expected is not read
     */
    public byte[] readCodewords() throws FormatException {

        FormatInformation formatInfo = readFormatInformation();
        Version version = readVersion();

        // Get the data mask for the format used in this QR Code. This will exclude
        // some bits from reading as we wind through the bit matrix.
        MaskPattern dataMask = MaskPattern.forIndex(formatInfo.getDataMask());
        int dimension = bitMatrix.getHeight();
        // The mask is applied to bitMatrix in place; remask draws it again to restore the matrix.
        dataMask.drawPattern(bitMatrix, dimension);

        BitMatrix functionPattern = version.buildFunctionPattern();

        boolean readingUp = true;
        // The array is sized to the version's total, and any trailing bits that do not fill a byte
        // are dropped.
        byte[] result = new byte[version.getTotalCodewords()];
        int resultOffset = 0;
        int currentByte = 0;
        int bitsRead = 0;
        // Read columns in pairs, from right to left
        for (int j = dimension - 1; j > 0; j -= 2) {
            if (j == 6) {
                // Skip whole column with vertical alignment pattern;
                // saves time and makes the other code proceed more cleanly
                j--;
            }
            // Read alternatingly from bottom to top then top to bottom
            for (int count = 0; count < dimension; count++) {
                int i = readingUp ? dimension - 1 - count : count;
                for (int col = 0; col < 2; col++) {
                    // Ignore bits covered by the function pattern
                    if (!functionPattern.get(j - col, i)) {
                        // Read a bit
                        bitsRead++;
                        currentByte <<= 1;
                        if (bitMatrix.get(j - col, i)) {
                            currentByte |= 1;
                        }
                        // If we've made a whole byte, save it off
                        if (bitsRead == 8) {
                            result[resultOffset++] = (byte) currentByte;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp ^= true; // switch directions
        }
        // A short read raises FormatException instead of returning a partly filled array.
        if (resultOffset != version.getTotalCodewords()) {
            throw FormatException.getFormatInstance();
        }
        return result;
    }

    /**
     * Revert the mask removal done while reading the code words. The bit matrix should revert to its original state.
     */
    public void remask() {

        // If format info was never read, no mask was applied, so there is nothing to undo.
        if (parsedFormatInfo == null) {
            return;
        }

        MaskPattern.forIndex(parsedFormatInfo.getDataMask()).drawPattern(bitMatrix, bitMatrix.getHeight());
    }

    public void setMirror(boolean mirror) {
        // Cached results depend on orientation, so they are cleared when it changes.
        parsedVersion = null;
        parsedFormatInfo = null;
        this.mirror = mirror;
    }

    /**
     * Mirror the bit matrix in order to attempt a second reading.
     */
    public void mirror() {
        // Transposes in place: each differing pair (x,y) and (y,x) is swapped by flipping both.
        for (int x = 0; x < bitMatrix.getWidth(); x++) {
            for (int y = x + 1; y < bitMatrix.getHeight(); y++) {
                if (bitMatrix.get(x, y) != bitMatrix.get(y, x)) {
                    bitMatrix.flip(y, x);
                    bitMatrix.flip(x, y);
                }
            }
        }
    }
}
