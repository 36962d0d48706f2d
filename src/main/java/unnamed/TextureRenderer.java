/*
 * Draws and uploads GLES 2.0 textures for a GlCanvas. draw and drawRect copy their rects into
 * scratch fields, and normalizeRects turns the source into texture coordinates clipped to the used
 * area. setMatrixRect writes that rect into a 4×4 matrix, and drawWithMatrix binds the texture
 * program and draws a triangle-strip quad at the destination. uploadBuffer, uploadRegion and
 * uploadBitmapRegion bind a texture id and set clamp and linear filtering, then upload either at
 * full texture size or into the top-left corner of an empty allocation. The gen and delete
 * overrides forward straight to GL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.com.fendania.zulumobile.utils.bitmaps.BitmapHelper;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public class TextureRenderer extends TextureManager {

    public final GlCanvas canvas;
    /**
     * Scratch rects reused by each draw call; because they are shared, calls on one renderer must
     * not overlap.
     */
    public final RectF srcRect = new RectF();
    public final RectF dstRect = new RectF();
    /**
     * Starts as identity, and setMatrixRect rewrites only the scale (0, 5) and translation (12,
     * 13) entries, so the rest stays identity.
     */
    public final float[] matrix = new float[16];
    /**
     * The constructor puts a null at index 0, so the list is never empty after construction.
     */
    public final ArrayList<CompatUtils> textures = new ArrayList<>();

    // Converts the source rect to texture coordinates and clips both rects to the used texture area.
    public static void normalizeRects(RectF src, RectF dst, CompatUtils texture) {
        // Example: 300×200 content in a 512×256 texture, with src 0,0,400,200 and dst 0,0,800,400.
        // src becomes right 0.78125 and bottom 0.78125, and maxRight is 0.5859375, so dst.right
        // becomes 800×0.5859375/0.78125 = 600 and src.right becomes 0.5859375. The bottom is not
        // clipped.
        int width = texture.getWidth();
        int height = texture.getHeight();
        int textureWidth = texture.getTextureWidth();
        int textureHeight = texture.getTextureHeight();
        src.left /= textureWidth;
        src.right /= textureWidth;
        src.top /= textureHeight;
        src.bottom /= textureHeight;
        float maxRight = width / (float) textureWidth;
        if (src.right > maxRight) {
            // Shrinks the destination in proportion to the clipped source so the scale is kept.
            // This must run before src.right is overwritten, because it reads the old width.
            dst.right = dst.left + dst.width() * (maxRight - src.left) / src.width();
            src.right = maxRight;
        }
        float maxBottom = height / (float) textureHeight;
        if (src.bottom > maxBottom) {
            dst.bottom = dst.top + dst.height() * (maxBottom - src.top) / src.height();
            src.bottom = maxBottom;
        }
    }

    public final void bindTexture(CompatUtils texture, int program, ShaderAttribute[] attributes) {
        // The program must be current before its uniforms are set below.
        GLES20.glUseProgram(program);
        // GL_TEXTURE0 matches the sampler uniform set to unit 0 below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // prepare runs after the unit is chosen and before the id is bound, and its boolean result
        // is ignored here.
        texture.prepare(this.canvas);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
        // In this attribute layout, index 3 is the sampler and index 4 the alpha uniform, while
        // drawWithMatrix sets the matrix at index 2.
        GLES20.glUniform1i(attributes[3].location, 0);
        GLES20.glUniform1f(attributes[4].location, this.canvas.getAlpha());
    }

    public final boolean drawTexture(CompatUtils texture, RectF src, RectF dst) {
        setMatrixRect(src);
        return drawWithMatrix(texture, this.matrix, dst);
    }

    public final boolean drawWithMatrix(CompatUtils texture, float[] matrix, RectF dst) {
        ShaderAttribute[] attributes = useTextureProgram(texture);
        this.canvas.bindVertexBuffer(attributes, GlCanvas.FILL_RECT_OFFSET);
        GLES20.glUniformMatrix4fv(attributes[2].location, 1, false, matrix, 0);
        // The quad is placed at dst's left and top and sized by its width and height, and the
        // method returns true in every case.
        this.canvas.drawArrays(attributes, GLES20.GL_TRIANGLE_STRIP, GlCanvas.FILL_RECT_VERTEX_COUNT, dst.left, dst.top, dst.width(), dst.height());
        return true;
    }

    public final void setMatrixRect(RectF rect) {
        // In column-major layout, scale sits on the diagonal (0, 5) and translation in 12 and 13;
        // e.g. src 0.25,0 to 0.75,0.5 gives scale 0.5, 0.5 and translation 0.25, 0.
        this.matrix[0] = rect.width();
        this.matrix[5] = rect.height();
        this.matrix[12] = rect.left;
        this.matrix[13] = rect.top;
    }

    public final ShaderAttribute[] useTextureProgram(CompatUtils texture) {
        int program = this.canvas.textureProgram;
        // Every texture is drawn with the canvas's one texture program and the shared
        // TEXTURE_ATTRIBUTES array.
        ShaderAttribute[] attributes = ShaderAttributes.TEXTURE_ATTRIBUTES;
        bindTexture(texture, program, attributes);
        return attributes;
    }

    public static void setFullRect(CompatUtils texture, RectF rect) {
        // Covers the content size, not the larger allocated texture size.
        rect.set(0.0f, 0.0f, texture.getWidth(), texture.getHeight());
    }

    public TextureRenderer(GlCanvas glCanvas) {
        this.canvas = glCanvas;
        Matrix.setIdentityM(this.matrix, 0);
        this.textures.add(null);
    }

    @Override
    public void genBuffers(int count, int[] ids, int offset) {
        GLES20.glGenBuffers(count, ids, offset);
    }

    @Override
    public void genTextures(int count, int[] ids, int offset) {
        GLES20.glGenTextures(count, ids, offset);
    }

    @Override
    public void uploadBitmap(int textureId, Bitmap bitmap) {
        // Only a sub-image is written, so this texture id must already have storage at least as
        // large as the bitmap.
        int internalFormat = GLUtils.getInternalFormat(bitmap);
        int type = GLUtils.getType(bitmap);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap, internalFormat, type);
    }

    public void deleteFramebuffers(int count, int[] ids, int offset) {
        GLES20.glDeleteFramebuffers(count, ids, offset);
    }

    @Override
    public void deleteTextures(int count, int[] ids, int offset) {
        GLES20.glDeleteTextures(count, ids, offset);
    }

    @Override
    public void deleteBuffers(int count, int[] ids, int offset) {
        GLES20.glDeleteBuffers(count, ids, offset);
    }

    @Override
    public boolean isBound(CompatUtils texture) {
        return texture.prepare(this.canvas);
    }

    @Override
    public boolean draw(CompatUtils texture, RectF src, RectF dst) {
        // Empty or inverted destinations draw nothing and return false, and src and dst are copied
        // so the caller's rects stay unchanged.
        if (dst.width() <= 0.0f || dst.height() <= 0.0f) {
            return false;
        }
        this.srcRect.set(src);
        this.dstRect.set(dst);
        normalizeRects(this.srcRect, this.dstRect, texture);
        return drawTexture(texture, this.srcRect, this.dstRect);
    }

    @Override
    public void uploadBuffer(int textureId, ByteBuffer pixels, int width, int height, int textureWidth, int textureHeight) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Clamp-to-edge wrapping and linear min/mag filtering.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        // When the data size width×height differs from the texture size textureWidth×textureHeight,
        // the full RGBA texture is allocated empty and the data fills its top-left corner.
        if (width != textureWidth || height != textureHeight) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            return;
        }
        // The sizes match, so the buffer is uploaded as the whole texture in one call and must
        // hold textureWidth×textureHeight×4 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    }

    @Override
    public void uploadRegion(int textureId, ByteBuffer pixels, int width, int height, int x, int y, int textureWidth, int textureHeight, int pitch) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        // A non-zero offset, or a buffer that is not exactly textureWidth×textureHeight RGBA at 4
        // bytes per pixel, is copied through a pooled bitmap. For example, 256×256 needs 262144
        // bytes. The finally block returns the bitmap even if the upload throws.
        if (x != 0 || y != 0 || pixels.capacity() != textureWidth * textureHeight * 4) {
            ByteBufferBitmap bitmap = BitmapPool.obtain(textureWidth, textureHeight);
            try {
                // Fills the pooled bitmap from pixels using pitch, the x,y offset and the
                // width×height size, then uploads the whole bitmap at texture size.
                BitmapHelper.nativeFillRect(pixels, pitch, bitmap.pixels, textureWidth, 0, 0, x, y, width, height);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bitmap.pixels);
                return;
            } finally {
                BitmapPool.recycle(bitmap);
            }
        }
        // Reached only when the offset is zero and the buffer is exactly texture-sized, so it goes
        // straight to GL.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    }

    @Override
    public void uploadBitmapRegion(int textureId, Bitmap bitmap, int width, int height, int textureWidth, int textureHeight) {
        int internalFormat;
        int type;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        // Uses the same corner fill as uploadBuffer, but the format and type come from the bitmap
        // rather than fixed RGBA bytes.
        if (width != textureWidth || height != textureHeight) {
            internalFormat = GLUtils.getInternalFormat(bitmap);
            type = GLUtils.getType(bitmap);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, textureWidth, textureHeight, 0, internalFormat, type, null);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap, internalFormat, type);
            return;
        }
        // The sizes match, so GLUtils allocates and fills the texture from the bitmap and picks
        // its format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public boolean drawRegion(CompatUtils texture, float[] matrix, int x, int y, int width, int height) {
        // Uses the caller's matrix as is, with no source rect or clipping, and rebuilds dst from
        // x, y, width and height; e.g. 10,20,100,50 gives 10,20 to 110,70.
        if (width <= 0 || height <= 0) {
            return false;
        }
        RectF dst = this.dstRect;
        dst.set(x, y, width + x, height + y);
        return drawWithMatrix(texture, matrix, dst);
    }

    @Override
    public void drawRect(CompatUtils texture, float x, float y, float width, float height) {
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // The full content rect divides to exactly width/textureWidth and height/textureHeight, so
        // normalizeRects only converts here and never clips; e.g. 300×200 in 512×256 gives
        // 0.5859375 by 0.78125.
        setFullRect(texture, this.srcRect);
        this.dstRect.set(x, y, width + x, height + y);
        normalizeRects(this.srcRect, this.dstRect, texture);
        drawTexture(texture, this.srcRect, this.dstRect);
    }
}
