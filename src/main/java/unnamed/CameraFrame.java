package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * A camera frame with rotation, crop and subsampling. toFrameInfo feeds luminance decoding;
 * decodeBitmap builds a rotated Bitmap.
 */
public class CameraFrame {
    /**
     * raw frame data
     */
    public LuminanceFrame yuvData;

    /**
     * rotate frame to this orientation
     */
    public int rotation;

    /**
     * image format passed to YuvImage
     */
    public int format;

    /**
     * crop rectangle of the frame
     */
    public Rect cropRect;

    /**
     * True when the image is mirrored horizontally.
     */
    public boolean mirrored;

    /**
     * Subsampling factor applied when cropping.
     */
    public int sampleScale = 1;

    public CameraFrame(byte[] yuvData, int width, int height, int format, int rotation)
    {
        this.yuvData = new LuminanceFrame(yuvData, width, height);
        this.rotation = rotation;
        this.format = format;

        // Needs at least one byte per pixel, e.g. 640x480 needs 307200 bytes. The frame wrapper is
        // built before this check.
        if (width * height > yuvData.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. "
                            + width + "x" + height + " > " + yuvData.length);
        }
    }

    public PlanarYUVLuminanceSource toFrameInfo()
    {
        // Rotation comes before the crop, so cropRect is in rotated coordinates.
        LuminanceFrame yuv = this.yuvData.rotate(rotation).cropSubsampled(cropRect, sampleScale);
        return new PlanarYUVLuminanceSource(yuv.getData(), yuv.getWidth(),
                yuv.getHeight(), 0, 0, yuv.getWidth(), yuv.getHeight(), false);
    }

    public Bitmap toBitmap()
    {
        return toBitmap(1);
    }

    /**
     * @return A bitmap of the crop rectangle, decoded at the given sample size and rotated.
     */
    public Bitmap toBitmap(int sampleSize)
    {
        return decodeBitmap(cropRect, sampleSize);
    }

    /**
     * Decodes JPEG at given scale size from the portion {@code region} of
     * this image.
     */
    public Bitmap decodeBitmap(Rect region, int scaleSize)
    {
        // A null region means the whole unrotated frame.
        if (region == null) {
            region = new Rect(0, 0, yuvData.getWidth(), yuvData.getHeight());
        } else if (isRotated()) {
            // At 90 or 270 degrees the axes swap, e.g. Rect(10,20,110,220) becomes
            // Rect(20,10,220,110) in frame coordinates.
            region = new Rect(region.top, region.left, region.bottom, region.right);
        }

        YuvImage img = new YuvImage(yuvData.getData(),
                format, yuvData.getWidth(), yuvData.getHeight(), null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100; the region must lie within the frame.
        img.compressToJpeg(region, 90, out);
        byte[] jpegData = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 2 gives half the width and height; BitmapFactory treats values below 1 as 1.
        options.inSampleSize = scaleSize;

        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        // Rotating after decoding returns the bitmap in display orientation.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, false);
        }

        return bitmap;
    }

    public Rect getCropRect() { return cropRect; }

    public byte[] getYuvBytes() { return yuvData.getData(); }
    public int getHeight() { return yuvData.getHeight(); }
    public int getWidth() { return yuvData.getWidth(); }
    public int getFormat() { return format; }
    public int getSampleScale() { return sampleScale; }
    public boolean isMirrored() { return mirrored; }
    /**
     * True for 90 and 270, including negative angles; false for 0 and 180.
     */
    public boolean isRotated() { return rotation % 180 != 0; }

    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setSampleScale(int scale) {
        sampleScale = scale;
    }

    /**
     * Maps a point of the cropped, subsampled image back to frame coordinates,
     * mirroring x when the image is mirrored.
     */
    public FloatPoint mapPoint(FloatPoint point) {
        // Needs a cropRect. Example: scale 2, crop left 100, x 30 gives 160.
        float x = point.getX() * sampleScale + cropRect.left;
        float y = point.getY() * sampleScale + cropRect.top;

        // Mirroring uses the full frame width: with width 640, 160 becomes 480.
        if (mirrored) {
            x = yuvData.getWidth() - x;
        }

        return new FloatPoint(x, y);
    }
}
