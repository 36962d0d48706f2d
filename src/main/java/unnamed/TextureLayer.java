/*
 * Holds a region of a pixel buffer and turns it into a renderer texture the first time it is
 * prepared on a canvas. prepare calls ensureLoaded, which uploads only while isLoaded is false.
 * uploadTexture generates one texture id, copies the region using pitch as the row length, drops
 * the pixel buffer, and records the id and state on the CompatUtils base. The static textureIds
 * array is a one-slot buffer shared by all instances, and its value is copied into textureId right
 * after upload.
 */
package unnamed;

import java.nio.ByteBuffer;

public class TextureLayer extends CompatUtils {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("Texture");
    /**
     * Shared by every instance: genTextures writes slot 0, and uploadTexture copies it into
     * textureId.
     */
    public static int[] textureIds = new int[1];

    /**
     * Set to null once it has been uploaded or recycled, after which no further upload can happen.
     */
    public ByteBuffer pixels;
    public int bitmapHeight;
    public int pitch;
    public int srcX;
    public int srcY;

    /**
     * pitch takes bitmapWidth, the row length in pixels.
     */
    public TextureLayer(ByteBuffer pixels, int bitmapWidth, int bitmapHeight, int srcX, int srcY, int width, int height) {
        super(null, 0, 0);
        this.pixels = pixels;
        this.bitmapHeight = bitmapHeight;
        this.pitch = bitmapWidth;
        this.srcX = srcX;
        this.srcY = srcY;

        // The region size goes to the base through setSize, and getWidth and getHeight return the
        // base's width and height fields.
        setSize(width, height);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean prepare(Canvas2 canvas) {
        ensureLoaded(canvas);
        return isLoaded();
    }

    @Override
    public void recycle() {
        super.recycle();
        if (pixels != null) {
            releaseBitmap();
        }
    }

    public void releaseBitmap() {
        if (pixels != null) {
            pixels = null;
        }
    }

    public void ensureLoaded(Canvas2 canvas) {
        if (!isLoaded()) {
            uploadTexture(canvas);
        }
    }

    public final void uploadTexture(Canvas2 canvas) {
        if (pixels != null) {
            try {
                final int h = getTextureHeight();
                final int w = getTextureWidth();

                canvas.getRenderer().genTextures(1, textureIds, 0);
                canvas.getRenderer().uploadRegion(textureIds[0], pixels, width, height, srcX, srcY, w, h, pitch);
            } finally {
                releaseBitmap();
            }

            attachTo(canvas);
            textureId = textureIds[0];
            // STATE_LOADED marks a loaded texture. STATE_ERROR marks a load that found no pixels.
            state = CompatUtils.STATE_LOADED;
        } else {
            // Reached when pixels is null, whether it was never supplied or was already released.
            state = CompatUtils.STATE_ERROR;
            LOG.error("Texture load fail, no bitmap");
        }
    }
}
