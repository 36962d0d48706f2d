package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Encapsulates logic that can detect and correct errors in data blocks
 * in a Data Matrix symbol.
 */
public final class DataBlockDecoder {

  /**
   * Decoder over the Data Matrix GF(256) field, reused for every block.
   */
  public final ReedSolomonDecoder reedSolomonDecoder = new ReedSolomonDecoder(GaloisField.DATA_MATRIX_FIELD_256);

  /**
   * <p>Given data and error-correction codewords received, possibly corrupted by errors, attempts to
   * correct the errors in-place.</p>
   *
   * @param dataBlock data and error correction codewords
   * @param numDataCodewords number of codewords that are data bytes
   * @throws ChecksumException if error correction fails
   */
  public final void correctErrors(byte[] dataBlock,
                                  int numDataCodewords) throws ChecksumException {
    int numCodewords = dataBlock.length;
    // First read into an array of ints
    int[] codewordsInts = new int[numCodewords];
    for (int i = 0; i < numCodewords; i++) {
      // The mask turns a signed byte into 0..255; for example (byte) -1 becomes 255.
      codewordsInts[i] = dataBlock[i] & 0xFF;
    }
    // Everything after the data codewords is error-correction codewords.
    int numECCodewords = dataBlock.length - numDataCodewords;
    try {
      reedSolomonDecoder.decode(codewordsInts, numECCodewords);
    } catch (ReedSolomonException rse) {
      // Any Reed-Solomon failure is reported to callers as a ChecksumException.
      throw ChecksumException.getChecksumInstance();
    }
    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int i = 0; i < numDataCodewords; i++) {
      // Only the data part is copied back; corrected error-correction codewords are dropped.
      dataBlock[i] = (byte) codewordsInts[i];
    }
  }

  /**
   * <p>Decodes data blocks in a Data Matrix symbol, repairing errors.</p>
   *
   * @param bits modules of the Data Matrix symbol
   * @return text and bytes encoded within the Data Matrix symbol
   * @throws ChecksumException if error correction fails
   */
  public DecodedBlock decodeBitMatrix(BinaryImage bits) throws FormatException, ChecksumException {
    // Construct a parser and read version
    BitMatrixParser parser = new BitMatrixParser(bits);
    Version version = parser.readVersion();

    byte[] codewordBytes = parser.readCodewords();
    ByteBlock[] dataBlocks = ByteBlock.deinterleave(codewordBytes, version);

    int dataBlocksCount = dataBlocks.length;
    int totalBytes = 0;
    for (ByteBlock dataBlock : dataBlocks) {
      // getId() is taken as the block's data codeword count, and the sum sizes the output.
      totalBytes += dataBlock.getId();
    }
    byte[] resultBytes = new byte[totalBytes];

    // Error-correct and copy data blocks together into a stream of bytes
    for (int j = 0; j < dataBlocksCount; j++) {
      ByteBlock dataBlock = dataBlocks[j];
      byte[] codewordBytesL = dataBlock.getData();
      int numDataCodewords = dataBlock.getId();
      // Corrects the block's own array in place before its data bytes are copied out.
      correctErrors(codewordBytesL, numDataCodewords);
      // Blocks are interleaved: byte i of block j goes to i * count + j. With 2 blocks, block 0
      // fills 0, 2, 4 and block 1 fills 1, 3, 5.
      for (int i = 0; i < numDataCodewords; i++) {
        // De-interlace data blocks.
        resultBytes[i * dataBlocksCount + j] = codewordBytesL[i];
      }
    }

    // Decode the contents of that stream of bytes
    return BitStreamDecoder.decode(resultBytes);
  }

  /**
   * <p>Convenience method that can decode a Data Matrix symbol represented as a 2D array of booleans.
   * "true" is taken to mean a black module.</p>
   *
   * @param image booleans representing white/black Data Matrix modules
   * @return text and bytes encoded within the Data Matrix symbol
   * @throws ChecksumException if error correction fails
   */
  public DecodedBlock decodeBooleanMatrix(boolean[][] image) throws FormatException, ChecksumException {
    // The image is treated as square; its row count is used for both dimensions.
    int dimension = image.length;
    BinaryImage bits = new BinaryImage(dimension);
    for (int i = 0; i < dimension; i++) {
      for (int j = 0; j < dimension; j++) {
        if (image[i][j]) {
          // Column j is the x coordinate and row i is the y coordinate.
          bits.set(j, i);
        }
      }
    }
    return decodeBitMatrix(bits);
  }

}
