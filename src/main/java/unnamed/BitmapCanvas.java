package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.nio.ByteBuffer;

/**
 * Texture side of a canvas (TextureRenderer): GL ids, uploads, the registry of live textures,
 * cached bitmap textures and drawing a texture into a rectangle.
 */
public interface BitmapCanvas {

    void genTextures(int count, int[] ids, int offset);

    void genBuffers(int count, int[] ids, int offset);

    void deleteTextures(int count, int[] ids, int offset);

    void deleteBuffers(int count, int[] ids, int offset);

    /** Uploads a whole bitmap into an allocated texture. */
    void uploadBitmap(int textureId, Bitmap bitmap);

    /** Uploads width x height RGBA pixels into a textureWidth x textureHeight texture. */
    void uploadBuffer(int textureId, ByteBuffer pixels, int width, int height, int textureWidth, int textureHeight);

    /**
     * Uploads the width x height block at (x, y) of an RGBA buffer whose rows are pitch pixels
     * long.
     */
    void uploadRegion(int textureId, ByteBuffer pixels, int width, int height, int x, int y,
            int textureWidth, int textureHeight, int pitch);

    void uploadBitmapRegion(int textureId, Bitmap bitmap, int width, int height, int textureWidth, int textureHeight);

    /** Makes the texture ready to draw; false when it cannot be. */
    boolean isBound(CompatUtils texture);

    /** Draws the src part of the texture into dst. */
    boolean draw(CompatUtils texture, RectF src, RectF dst);

    /** Draws the whole texture into the rectangle at (x, y). */
    void drawRect(CompatUtils texture, float x, float y, float width, float height);

    /** Texture of a drawable resource, made once and kept. */
    BitmapTile getResourceImage(int resourceId);

    /** Texture of a bitmap kept under id. */
    BitmapTile getBitmap(int id, Bitmap bitmap);

    void register(CompatUtils texture);

    void unregister(CompatUtils texture);

    boolean queueForDeletion(CompatUtils texture);

    void releaseBuffer(int bufferId);

    /** Deletes the GL objects queued for deletion; runs on the GL thread. */
    void flushDeletions();

    /** Frees every registered texture; true when any held one. */
    boolean clearAll();
}
