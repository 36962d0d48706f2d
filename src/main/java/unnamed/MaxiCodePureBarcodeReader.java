/*
 * Reads MaxiCode only from images marked as pure barcodes; without the PURE_BARCODE hint, decode
 * always throws NotFoundException. The black area's enclosing rectangle is sampled into a 30 by 33
 * grid of modules, which the DataMatrixDecoder field then decodes. The result carries no point
 * locations and adds the error-correction level when the decoder reports one.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

public final class MaxiCodePureBarcodeReader implements BarcodeReader2 {
   public static final int MATRIX_WIDTH = 30;
   public static final int MATRIX_HEIGHT = 33;
   public static final FloatPoint[] NO_POINTS = new FloatPoint[0];
   public final DataMatrixDecoder decoder = new DataMatrixDecoder();

   private static BinaryImage extractPureBits(BinaryImage image) throws NotFoundException {
      int[] enclosingRectangle = image.getEnclosingRectangle();
      // A null rectangle means no black pixels were found, so there is nothing to sample.
      if (enclosingRectangle == null) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         int left = enclosingRectangle[0];
         int top = enclosingRectangle[1];
         int width = enclosingRectangle[2];
         int height = enclosingRectangle[3];
         BinaryImage bits = new BinaryImage(30, 33);

         for(int y = 0; y < 33; ++y) {
            // Samples the middle of each row band. Example: height 330 gives iy = top+5 for row 0
            // and top+15 for row 1.
            int iy = top + (y * height + height / 2) / 33;

            for(int x = 0; x < 30; ++x) {
               // odd rows are shifted by half a module
               int ix = left + (x * width + width / 2 + (y & 1) * width / 2) / 30;
               if (image.get(ix, iy)) {
                  bits.set(x, y);
               }
            }
         }

         return bits;
      }
   }

   @Override
   public void reset() {
   }

   @Override
   public ScanResult decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
      return this.decode(image, null);
   }

   @Override
   public ScanResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
      // Only the presence of the hint key is checked, not its value.
      if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
         BinaryImage matrix = extractPureBits(image.getBlackMatrix());
         DecodedBlock decoderResult = this.decoder.decodeWithHints(matrix, hints);
         ScanResult result = new ScanResult(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
         String ecLevel = decoderResult.getEcLevel();
         if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
         }

         return result;
      } else {
         throw NotFoundException.getNotFoundInstance();
      }
   }
}
