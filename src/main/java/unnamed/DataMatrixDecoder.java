package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

/**
 * <p>Reads the codewords of a symbol, applies Reed-Solomon error correction and decodes them.</p>
 */
public final class DataMatrixDecoder {

  public final ReedSolomonDecoder rsDecoder;

  public DataMatrixDecoder() {
    rsDecoder = new ReedSolomonDecoder(GaloisField.FIELD_256);
  }

  /**
   * <p>Decodes the given image without hints.</p>
   *
   * @param image the symbol's modules
   * @return text and bytes encoded within the symbol
   * @throws FormatException if the symbol cannot be decoded
   * @throws ChecksumException if error correction fails
   */
  public DecodedBlockResult decode(BinaryImage image) throws FormatException, ChecksumException {
    return decodeWithHints(image, null);
  }

  public DecodedBlockResult decodeWithHints(BinaryImage image, Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
    CodewordReader mapping = new CodewordReader(image);
    byte[] rawbits = mapping.readCodewords();
    // Bytes 0..19 (10 data + 10 ECC) are corrected as one block first, so the size nibble is read
    // from corrected data.
    correctInterleaved(rawbits, 0, 10, 10, MODE_BOTH);

    // The low 4 bits choose the layout. 2–4 means 84 data + 40 ECC from offset 20, 5 means 68 +
    // 56, and anything else is a FormatException.
    int fixedSize = rawbits[0] & 0x0F;
    byte[] codewords;
    switch (fixedSize) {
    case 0x2:
    case 0x3:
    case 0x4:
      // Even and odd positions form two interleaved blocks, each corrected with half the ECC, e.g.
      // 40 / 2 = 20.
      correctInterleaved(rawbits, 20, 84, 40, MODE_EVEN);
      correctInterleaved(rawbits, 20, 84, 40, MODE_ODD);
      codewords = new byte[94];
      break;
    case 0x5:
      correctInterleaved(rawbits, 20, 68, 56, MODE_EVEN);
      correctInterleaved(rawbits, 20, 68, 56, MODE_ODD);
      codewords = new byte[78];
      break;
    default:
        throw FormatException.a();
    }
    // The output is the 10 leading data codewords followed by the data from offset 20, skipping
    // ECC bytes 10..19. 94 = 10 + 84 and 78 = 10 + 68.
    System.arraycopy(rawbits, 0, codewords, 0, 10);
    System.arraycopy(rawbits, 20, codewords, 10, codewords.length - 10);
    return BitStreamParser.decode(codewords, fixedSize);
  }

  public static final int MODE_BOTH = 0;
  public static final int MODE_EVEN = 1;
  public static final int MODE_ODD = 2;

  // Corrects count data codewords followed by eccCount error correction codewords;
  // MODE_EVEN and MODE_ODD only handle every second codeword.
  public final void correctInterleaved(byte[] bits, int startPass, int count, int eccCount, int mode) throws ChecksumException {
    int totalCount = count + eccCount;
    int blockCount = mode == MODE_BOTH ? 1 : 2;
    // In split mode each block holds half the codewords, e.g. (84 + 40) / 2 = 62.
    int[] codewordsInts = new int[totalCount / blockCount];

    for (int i = 0; i < totalCount; i++) {

      if (mode != MODE_BOTH) {
    	  // MODE_EVEN keeps i % 2 == 0 and MODE_ODD keeps i % 2 == 1. Then i / 2 packs the kept
    	  // codewords densely.
    	  if ((i % 2) != (mode - 1)) {
    		  continue; // skip codeword
    	  }
      }
      codewordsInts[i / blockCount] = bits[i + startPass] & 0xFF;
    }

    try {
      rsDecoder.decode(codewordsInts, eccCount / blockCount);
    } catch (ReedSolomonException ignored) {
      // An uncorrectable block is reported as a ChecksumException.
      throw ChecksumException.a();
    }

    // Only the data part is written back. The ECC bytes in bits keep their uncorrected values.
    for (int i = 0; i < count; i++) {

      if (mode != MODE_BOTH) {
    	  if ((i % 2) != (mode - 1)) {
    		  continue; // skip codeword
    	  }
      }
      bits[i + startPass] = (byte) codewordsInts[i / blockCount];
    }
  }

}
