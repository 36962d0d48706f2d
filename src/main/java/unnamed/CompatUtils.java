package unnamed;

/**
 * Base of the map's GL textures. A texture has the content size (width, height) and the GL size
 * (the next powers of two). It is loaded lazily on the GL thread by prepare(); state is 0 before,
 * 1 once loaded and -1 when loading failed.
 */
public abstract class CompatUtils {

    public static final int STATE_UNLOADED = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_ERROR = -1;

    public static int nextKey = 1;

    /** Whether bitmaps already uploaded are kept, so the texture can be uploaded again. */
    public static boolean keepBitmaps = false;

    public final int key;
    public Canvas2 canvas;
    public int textureId;
    public int state;
    public int width = -1;
    public int height = -1;
    public int textureWidth;
    public int textureHeight;

    public CompatUtils(Canvas2 canvas, int textureId, int state) {
        synchronized (CompatUtils.class) {
            key = nextKey++;
        }
        this.canvas = canvas;
        this.textureId = textureId;
        this.state = state;
    }

    public static boolean keepsBitmaps() {
        return keepBitmaps;
    }

    /**
     * Sets the content size; the texture size is the next power of two of each side.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.textureWidth = width > 0 ? GeometryUtils.roundUpPowerOfTwo(width) : 0;
        this.textureHeight = height > 0 ? GeometryUtils.roundUpPowerOfTwo(height) : 0;
    }

    public int getKey() {
        return key;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public boolean isLoaded() {
        return state == STATE_LOADED;
    }

    /** A GL texture exists for this object. */
    public boolean isAllocated() {
        return state == STATE_LOADED && textureId != 0;
    }

    /** Not failed; a valid texture can still be drawn, loading it first if needed. */
    public boolean isValid() {
        return state != STATE_ERROR;
    }

    /**
     * Registers this texture with the canvas it is loaded into, so the canvas can free it.
     */
    public void attachTo(Canvas2 canvas) {
        if (this.canvas != canvas && canvas != null) {
            this.canvas = canvas;
            canvas.getRenderer().register(this);
        }
    }

    /**
     * Loads the texture into the canvas if needed; true when it can be drawn.
     */
    public abstract boolean prepare(Canvas2 canvas);

    /**
     * Frees the GL texture; the object may be loaded again later.
     */
    public void recycle() {
        Canvas2 c = canvas;
        if (c != null) {
            c.getRenderer().unregister(this);
        }
        textureId = 0;
        state = STATE_UNLOADED;
        canvas = null;
    }

    public String describe() {
        return getClass().getSimpleName() + "[id=" + textureId + ", " + width + "x" + height
                + " in " + textureWidth + "x" + textureHeight + ", state=" + state + "]";
    }

    @Override
    public String toString() {
        return describe();
    }
}
