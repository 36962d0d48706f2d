/*
 * Holds an image with one byte per pixel, stored row by row, with helpers that rotate it by
 * quarter turns or crop a rectangle while keeping every n-th pixel. Each operation builds a new
 * array and a new frame, except rotate with an angle other than 90, 180 or 270, which returns this
 * same frame.
 */
package unnamed;

import android.graphics.Rect;

public class LuminanceFrame {
    public byte[] data;
    public int width;
    public int height;
    
    public LuminanceFrame(final byte[] data, final int width, final int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Reverses the first width*height bytes, which turns the image upside down and mirrors it; for
     * example, the 2x2 image 1 2 / 3 4 becomes 4 3 / 2 1.
     */
    public static byte[] rotate180Data(final byte[] data, final int width, final int height) {
        final int len = width * height;
        final byte[] rotated = new byte[len];
        int idx = len - 1;
        for (int i = 0; i < len; ++i) {
            rotated[idx--] = data[i];
        }
        return rotated;
    }
    
    /**
     * Walks the columns the same way as rotate90Data but fills the array from its end, which gives
     * a counter-clockwise quarter turn: 1 2 / 3 4 gives 2 4 / 1 3.
     */
    public static byte[] rotate270Data(final byte[] data, final int width, final int height) {
        final int len = width * height;
        final byte[] rotated = new byte[len];
        int idx = len - 1;
        for (int x = 0; x < width; ++x) {
            for (int y = height - 1; y >= 0; --y) {
                rotated[idx--] = data[y * width + x];
            }
        }
        return rotated;
    }
    
    /**
     * Writes each source column, read bottom to top, as one output row, which is a clockwise
     * quarter turn; for example, 1 2 / 3 4 gives 3 1 / 4 2.
     */
    public static byte[] rotate90Data(final byte[] data, final int width, final int height) {
        final byte[] rotated = new byte[width * height];
        int idx = 0;
        for (int x = 0; x < width; ++x) {
            for (int y = height - 1; y >= 0; --y) {
                rotated[idx++] = data[y * width + x];
            }
        }
        return rotated;
    }
    
    /**
     * Output size is the rect size divided by subsample and rounded down, so a 100x60 rect with
     * subsample 4 gives 25x15; the sampled pixels must lie inside this frame.
     */
    public LuminanceFrame cropSubsampled(final Rect rect, final int subsample) {
        final int sw = rect.width() / subsample;
        final int sh = rect.height() / subsample;
        final int top = rect.top;
        final byte[] subsampled = new byte[sw * sh];
        // With subsample 1, each output row is a single contiguous copy of sw bytes from the
        // matching source row.
        if (subsample == 1) {
            int inputOffset = top * this.width + rect.left;
            for (int y = 0; y < sh; ++y) {
                System.arraycopy(this.data, inputOffset, subsampled, y * sw, sw);
                inputOffset += this.width;
            }
        }
        else {
            int yOffset = top * this.width + rect.left;
            // In this loop x counts output rows and y2 counts output columns; each column step
            // skips subsample source pixels.
            for (int x = 0; x < sh; ++x) {
                int outOffset = x * sw;
                int xOffset = yOffset;
                for (int y2 = 0; y2 < sw; ++y2) {
                    subsampled[outOffset] = this.data[xOffset];
                    xOffset += subsample;
                    ++outOffset;
                }
                // Moves the row start down by subsample whole source rows.
                yOffset += this.width * subsample;
            }
        }
        return new LuminanceFrame(subsampled, sw, sh);
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    /**
     * Turns of 90 and 270 swap width and height in the new frame, while 180 keeps them.
     */
    public LuminanceFrame rotate(final int angle) {
        switch (angle) {
            case 90: {
                return new LuminanceFrame(rotate90Data(this.data, this.width, this.height), this.height, this.width);
            }
            case 180: {
                return new LuminanceFrame(rotate180Data(this.data, this.width, this.height), this.width, this.height);
            }
            case 270: {
                return new LuminanceFrame(rotate270Data(this.data, this.width, this.height), this.height, this.width);
            }
            default: {
                return this;
            }
        }
    }
}
