package unnamed;

import java.nio.ByteBuffer;

public class TextureLayer extends CompatUtils {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("Texture");
    /**
     * One-slot buffer shared by every instance. Each upload reads the generated id right away.
     */
    public static int[] textureIds = new int[1];

    public ByteBuffer pixels;
    public int srcWidth;
    public int srcHeight;
    public int srcX;
    public int srcY;

    /**
     * Note the order: y comes before x. srcWidth takes x and srcHeight takes y.
     */
    public TextureLayer(ByteBuffer pixels, int y, int x, int srcX, int srcY, int width, int height) {
        super(null, 0, 0);
        this.pixels = pixels;
        this.srcWidth = x;
        this.srcHeight = y;
        this.srcX = srcX;
        this.srcY = srcY;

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
        // The texture is uploaded lazily on first prepare.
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
                final int pitch = srcHeight;
                final int h = getTextureHeight();
                final int w = getTextureWidth();

                canvas.getRenderer().genTextures(1, textureIds, 0);
                canvas.getRenderer().uploadRegion(textureIds[0], pixels, width, height, srcX, srcY, w, h, pitch);
            } finally {
                releaseBitmap();
            }

            attachTo(canvas);
            textureId = textureIds[0];
            // State 1 marks a loaded texture. -1 marks a load that found no pixels.
            state = 1;
        } else {
            state = -1;
            LOG.error("Texture load fail, no bitmap");
        }
    }
}
