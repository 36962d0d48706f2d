/*
 * Finds PDF417 symbols with Detector, then decodes each one found with CodewordDecoder, using four
 * of its eight points as bounds and a minimum and maximum codeword width estimated from horizontal
 * point distances. Each result carries its error-correction level and any extra metadata; decode
 * keeps the first result, and decodeMultiple keeps all and turns format or checksum failures into
 * not-found.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class Pdf417Reader implements Decoder, Resettable {

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first result found in the image
   * @throws NotFoundException if a PDF417 code cannot be found,
   * @throws FormatException if a PDF417 cannot be decoded
   * @throws ChecksumException if error correction fails
   */
   @Override
   public ScanResult decode(ImageSource image, Map<DecodeHint,?> hints) throws NotFoundException, FormatException, ChecksumException {

      // Passes false for the detections flag; decodeMultiple passes true.
      ScanResult[] result = decodeRaw(image, hints, false);
      ScanResult rv;

      // A null or empty array, or a null first entry, ends in NotFoundException rather than a null
      // return.
      if (result == null || result.length == 0) {
         throw NotFoundException.getNotFoundInstance();
      }

      rv = result[0];

      if (rv == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      return rv;
   }

   @Override
   public void reset() {
      // nothing needed to reset
   }

   public static ScanResult[] decodeRaw(ImageSource image, Map<DecodeHint,?> hints, boolean detections) throws NotFoundException, FormatException, ChecksumException {
      List<ScanResult> results = new ArrayList<>();
      DetectionResult detectorResult = Detector.detect(image, hints, detections);
      // Each detected part is an array of eight points; points 4 to 7 go to the decoder as bounds,
      // and all eight feed the width estimates.
      for (ResultPoint[] points : detectorResult.getParts()) {
         DecodedBlock decoderResult = CodewordDecoder.decode(detectorResult.getShape(), points[4], points[5], points[6], points[7],
                 minWidth(points), maxWidth(points));
         ScanResult scan = new ScanResult(
             decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
         scan.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getEcLevel());
         ResultMetadata other = (ResultMetadata) decoderResult.getOther();
         // The extra metadata entry is added only when the decoder supplies it.
         if (other != null) {
           scan.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, other);
         }
         results.add(scan);
      }
      return results.toArray(new ScanResult[results.size()]);
   }

   /**
    * Takes the largest horizontal distance over pairs (0,4) and (1,5), and over pairs (6,2) and
    * (7,3) scaled by 17/18; e.g. 180 scales to 180*17/18 = 170. Multiplying before dividing keeps
    * integer precision, and a pair with a missing point counts as 0.
    */
   public static int maxWidth(ResultPoint[] points) {
      return Math.max(Math.max(xDistance(points[0], points[4]), xDistance(points[6], points[2]) * 17 / 18),
              Math.max(xDistance(points[1], points[5]), xDistance(points[7], points[3]) * 17 / 18));
   }

   /**
    * Takes the smallest of the same four distances; minXDistance gives Integer.MAX_VALUE for a
    * missing point, so an unscaled pair with a missing end is passed over by Math.min.
    */
   public static int minWidth(ResultPoint[] points) {
      return Math.min(Math.min(minXDistance(points[0], points[4]), minXDistance(points[6], points[2]) * 17 / 18),
              Math.min(minXDistance(points[1], points[5]), minXDistance(points[7], points[3]) * 17 / 18));
   }

   public static int xDistance(ResultPoint a, ResultPoint b) {
      // The cast truncates toward zero, so a gap of 12.7 becomes 12.
      return a == null || b == null ? 0 : (int) Math.abs(a.getX() - b.getX());
   }

   public static int minXDistance(ResultPoint a, ResultPoint b) {
      return a == null || b == null ? Integer.MAX_VALUE : (int) Math.abs(a.getX() - b.getX());
   }

   @Override
   public ScanResult decode(ImageSource image) throws NotFoundException, FormatException, ChecksumException {
      // Decodes with no hints.
      return decode(image, null);
   }

   @Override
   public ScanResult[] decodeMultiple(ImageSource image) throws NotFoundException {
      return decodeMultiple(image, null);
   }

   @Override
   public ScanResult[] decodeMultiple(ImageSource image, Map<DecodeHint, ?> hints) throws NotFoundException {
      // Format and checksum failures become NotFoundException, so callers here have only the
      // not-found case to handle.
      try {
        return decodeRaw(image, hints, true);
      } catch (FormatException | ChecksumException ex) {
        throw NotFoundException.getNotFoundInstance();
      }
   }
}
