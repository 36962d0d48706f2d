/*
 * Decodes UPC-A by running an EAN-13 reader and accepting only results whose text begins with 0,
 * which is then dropped. Every decode and decodeRow variant delegates to ean13Reader and passes
 * the result through maybeReturnResult, while decodeMiddle delegates without that check.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * Implements decoding of the UPC-A format.
 */
public final class UpcAReader extends UpcEanReader {

  public final UpcEanReader ean13Reader = new Ean13Reader();
  
  public static ScanResult maybeReturnResult(ScanResult result) throws FormatException {
    String text = result.getText();
    // A 13-digit result such as 0012345678905 becomes the 12-digit 012345678905, and any other
    // leading digit is rejected with FormatException. The new result keeps the result points,
    // drops the raw bytes and is labelled UPC_A.
    if (text.charAt(0) == '0') {
      return new ScanResult(text.substring(1), null, result.getResultPoints(), BarcodeFormat.UPC_A);
    } else {
      throw FormatException.a();
    }
  }

  @Override
  public ScanResult decodeRow(int rowNumber,
                              BitArray row,
                              Map<DecodeHintType, ?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    return maybeReturnResult(ean13Reader.decodeRow(rowNumber, row, hints));
  }

  @Override
  public ScanResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
      throws NotFoundException, FormatException {
    return maybeReturnResult(ean13Reader.decode(image, hints));
  }

  @Override
  public ScanResult decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return maybeReturnResult(ean13Reader.decode(image));
  }

  @Override
  public int decodeMiddle(BitArray row, int[] startGuardRange, StringBuilder resultString)
      throws NotFoundException {
    return ean13Reader.decodeMiddle(row, startGuardRange, resultString);
  }

  @Override
  public ScanResult decodeRow(int rowNumber,
                              BitArray row,
                              int[] startGuardRange,
                              Map<DecodeHintType, ?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    return maybeReturnResult(ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints));
  }

  @Override
  public BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_A;
  }

}
