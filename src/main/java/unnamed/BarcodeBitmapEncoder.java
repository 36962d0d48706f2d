/*
 * Turns text into a barcode image. encode and encodeWithHints run a new BarcodeWriter and return
 * its BinaryImage. The Bitmap variants pass that image to toBitmap, which paints set cells black
 * and clear cells white.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import java.util.Map;

public class BarcodeBitmapEncoder {
   /**
    * Opaque black and opaque white as ARGB ints, the colours toBitmap writes for set and clear
    * cells.
    */
   public static final int BLACK = -16777216;
   public static final int WHITE = -1;

   public BinaryImage encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
      // A WriterException passes through unchanged while any other exception is wrapped in one, so
      // callers only need to handle WriterException.
      try {
         BinaryImage image = (new BarcodeWriter()).encode(contents, format, width, height);
         return image;
      } catch (WriterException e) {
         throw e;
      } catch (Exception e) {
         throw new WriterException(e);
      }
   }

   public BinaryImage encodeWithHints(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      try {
         BinaryImage image = (new BarcodeWriter()).encodeWithHints(contents, format, width, height, hints);
         return image;
      } catch (WriterException e) {
         throw e;
      } catch (Exception e) {
         throw new WriterException(e);
      }
   }

   public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
      return this.toBitmap(this.encode(contents, format, width, height));
   }

   public Bitmap encodeBitmapWithHints(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      return this.toBitmap(this.encodeWithHints(contents, format, width, height, hints));
   }

   public Bitmap toBitmap(BinaryImage image) {
      int width = image.getWidth();
      int height = image.getHeight();
      // One int per cell in row-major order; pixel (x, y) lands at x + y * width, so in a 3-wide
      // image (2, 1) is index 5.
      int[] pixels = new int[width * height];

      for(int y = 0; y < height; ++y) {
         int offset = y * width;

         for(int x = 0; x < width; ++x) {
            int color;
            if (image.get(x, y)) {
               color = -16777216;
            } else {
               color = -1;
            }

            pixels[x + offset] = color;
         }
      }

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // Stride equals width because the array rows are packed with no padding.
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
   }
}
