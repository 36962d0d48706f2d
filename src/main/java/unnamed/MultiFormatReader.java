/*
 * Barcode row reader that combines one-dimensional readers. The constructor chooses them from the
 * POSSIBLE_FORMATS hint. decodeRow tries them in order and returns the first success.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatReader extends OneDimensionalReader {
  public final OneDimensionalReader[] readers;

  public MultiFormatReader(Map<DecodeHintType,?> hints) {
    Collection<BarcodeFormat> possibleFormats =
        hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    boolean useCode39CheckDigit =
        hints != null && hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;

    Collection<OneDimensionalReader> readers = new ArrayList<>();
    if (possibleFormats != null) {
      // All four EAN/UPC formats share a single reader, added once.
      if (possibleFormats.contains(BarcodeFormat.EAN_13) ||
          possibleFormats.contains(BarcodeFormat.UPC_A) ||
          possibleFormats.contains(BarcodeFormat.EAN_8) ||
          possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new EanUpcReader(hints));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_39)) {
        readers.add(new Code39Reader(useCode39CheckDigit));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_93)) {
        readers.add(new Code93Decoder());
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_128)) {
        readers.add(new Code128Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.ITF)) {
        readers.add(new ItfReader());
      }
      if (possibleFormats.contains(BarcodeFormat.CODABAR)) {
        readers.add(new CodabarReader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_14)) {
        readers.add(new Rss14Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_EXPANDED)) {
        readers.add(new RssExpandedReader());
      }
    }
    // Also reached with no hints or with formats none of these readers handle. Example: a hint
    // with only QR_CODE yields all eight readers in this fixed order.
    if (readers.isEmpty()) {
      readers.add(new EanUpcReader(hints));
      // This default Code39Reader takes no check-digit flag.
      readers.add(new Code39Reader());
      readers.add(new CodabarReader());
      readers.add(new Code93Decoder());
      readers.add(new Code128Reader());
      readers.add(new ItfReader());
      readers.add(new Rss14Reader());
      readers.add(new RssExpandedReader());
    }
    this.readers = readers.toArray(new OneDimensionalReader[readers.size()]);
  }

  @Override
  public ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException {
    for (OneDimensionalReader reader : readers) {
      try {
        // Earlier readers take priority; a ReaderException just moves on to the next one.
        return reader.decodeRow(rowNumber, row, hints);
      } catch (ReaderException re) {
        // continue
      }
    }

    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  public void reset() {
    for (OneDimensionalReader reader : readers) {
      reader.reset();
    }
  }
}
