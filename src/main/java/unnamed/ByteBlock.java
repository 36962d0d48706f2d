/*
 * Splits an interleaved codeword stream into per-block arrays. deinterleave sizes the blocks from
 * the version's ChunkGroup, deals codewords round-robin across all blocks row by row, and then
 * checks that the whole input was consumed. Each ByteBlock pairs a data-codeword count (id) with
 * its full codeword array.
 */
package unnamed;

public final class ByteBlock {
    public final byte[] data;
    public final int id;

    /**
     * The first argument is the block's data-codeword count, stored as id, and the array holds
     * data plus error-correction codewords.
     */
    public ByteBlock(int dataBytes, byte[] ecBytes) {
        this.id = dataBytes;
        this.data = ecBytes;
    }

    public int getId() {
        return this.id;
    }

    public byte[] getData() {
        return this.data;
    }

    public static ByteBlock[] deinterleave(byte[] rawCodewords, Version version) {
        ChunkGroup ecblocks = version.getEcBlocks();
        int totalBlocks = 0;
        for (IntPoint intPoint : ecblocks.getItems()) {
            totalBlocks += intPoint.getX();
        }
        ByteBlock[] result = new ByteBlock[totalBlocks];
        int numResultBlocks = 0;
        for (IntPoint intPoint2 : ecblocks.getItems()) {
            int j = 0;
            while (j < intPoint2.getX()) {
                int dataBytes = intPoint2.getY();
                // Each item contributes x blocks of y data bytes plus getCount() error-correction
                // bytes; e.g. x=2, y=3, count=2 gives two 5-byte arrays.
                final byte[] array = new byte[dataBytes + ecblocks.getCount()];
                result[numResultBlocks] = new ByteBlock(dataBytes, array);
                j++;
                numResultBlocks++;
            }
        }
        int shorterBlocksTotalCodewords = result[0].getData().length;
        int longerBlocksStartAt = shorterBlocksTotalCodewords - ecblocks.getCount();
        int iRaw = 0;
        // With those two blocks, longerBlocksStartAt is 5-2=3, so this loop fills rows 0 and 1
        // from raw[0..3], alternating blocks; the next step fills row 2 from raw[4..5] and the
        // last loop fills rows 3 and 4 from raw[6..9].
        for (int iResult = 0; iResult < longerBlocksStartAt - 1; iResult++) {
            int iBlock = 0;
            while (iBlock < numResultBlocks) {
                result[iBlock].getData()[iResult] = rawCodewords[iRaw];
                iBlock++;
                iRaw++;
            }
        }
        // For version number 24, only the first 8 blocks get a codeword in the next row, and the
        // later rows start at block 8 and place blocks past 7 one row lower.
        boolean specialVersion = version.getVersionNumber() == 24;
        int iResult2 = longerBlocksStartAt - 1;
        int max = specialVersion ? 8 : numResultBlocks;
        int iBlock2 = 0;
        while (iBlock2 < max) {
            result[iBlock2].getData()[iResult2] = rawCodewords[iRaw];
            iBlock2++;
            iRaw++;
        }
        int length = result[0].getData().length;
        for (int iResult3 = longerBlocksStartAt; iResult3 < length; iResult3++) {
            int iBlock3 = 0;
            while (iBlock3 < numResultBlocks) {
                int iBlock4 = specialVersion ? (iBlock3 + 8) % numResultBlocks : iBlock3;
                int iResult4 = (!specialVersion || iBlock4 <= 7) ? iResult3 : iResult3 - 1;
                result[iBlock4].getData()[iResult4] = rawCodewords[iRaw];
                iBlock3++;
                iRaw++;
            }
        }
        // Too few raw codewords throw ArrayIndexOutOfBoundsException in the loops above; too many
        // are caught here.
        if (iRaw != rawCodewords.length) {
            throw new IllegalArgumentException();
        }
        return result;
    }
}
