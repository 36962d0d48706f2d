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

/**
 * srcRect, dstRect and matrix are shared scratch state, so only one draw can run at a time.
 */
public class TextureRenderer extends TextureManager {

    public final GlCanvas canvas;
    public final RectF srcRect = new RectF();
    public final RectF dstRect = new RectF();
    public final float[] matrix = new float[16];
    public final ArrayList<CompatUtils> textures = new ArrayList<>();

    // Converts the source rect to texture coordinates and clips both rects to the used texture area.
    public static void normalizeRects(RectF rectF, RectF rectF2, CompatUtils texture) {
        int width = texture.getWidth();
        int height = texture.getHeight();
        int textureWidth = texture.getTextureWidth();
        int textureHeight = texture.getTextureHeight();
        // The source rect arrives in pixels. Dividing by the allocated texture size gives 0..1
        // coordinates. For example, a width of 300 in a 512 texture gives maxRight ≈ 0.586.
        rectF.left /= textureWidth;
        rectF.right /= textureWidth;
        rectF.top /= textureHeight;
        rectF.bottom /= textureHeight;
        float maxRight = width / (float) textureWidth;
        if (rectF.right > maxRight) {
            // Shrinks the destination in proportion to the clipped source so the scale is kept.
            // This must run before rectF.right is overwritten, because it reads the old width.
            rectF2.right = rectF2.left + rectF2.width() * (maxRight - rectF.left) / rectF.width();
            rectF.right = maxRight;
        }
        float maxBottom = height / (float) textureHeight;
        if (rectF.bottom > maxBottom) {
            rectF2.bottom = rectF2.top + rectF2.height() * (maxBottom - rectF.top) / rectF.height();
            rectF.bottom = maxBottom;
        }
    }

    public final void bindTexture(CompatUtils texture, int i, ShaderAttribute[] shaderAttributeArr) {
        GLES20.glUseProgram(i);
        // 33984 is GL_TEXTURE0, which matches the sampler uniform set to unit 0 below.
        GLES20.glActiveTexture(33984);
        // The texture is loaded with the canvas before its id is read for binding.
        texture.prepare(this.canvas);
        GLES20.glBindTexture(3553, texture.getTextureId());
        GLES20.glUniform1i(shaderAttributeArr[3].location, 0);
        GLES20.glUniform1f(shaderAttributeArr[4].location, this.canvas.getAlpha());
    }

    public final boolean drawTexture(CompatUtils texture, RectF rectF, RectF rectF2) {
        setMatrixRect(rectF);
        return drawWithMatrix(texture, this.matrix, rectF2);
    }

    public final boolean drawWithMatrix(CompatUtils texture, float[] fArr, RectF rectF) {
        ShaderAttribute[] attributes = useTextureProgram(texture);
        this.canvas.bindVertexBuffer(attributes, 0);
        GLES20.glUniformMatrix4fv(attributes[2].location, 1, false, fArr, 0);
        this.canvas.drawArrays(attributes, 5, 4, rectF.left, rectF.top, rectF.width(), rectF.height());
        return true;
    }

    /**
     * Only the x/y scale (indices 0 and 5) and translation (12 and 13) are written. The rest stays
     * identity from the constructor. For example, rect (10,20,110,70) gives scale 100×50 and
     * offset (10,20).
     */
    public final void setMatrixRect(RectF rectF) {
        float[] fArr = this.matrix;
        fArr[0] = rectF.width();
        this.matrix[5] = rectF.height();
        float[] fArr2 = this.matrix;
        fArr2[12] = rectF.left;
        fArr2[13] = rectF.top;
    }

    public final ShaderAttribute[] useTextureProgram(CompatUtils texture) {
        int i = this.canvas.textureProgram;
        ShaderAttribute[] attributes = ShaderAttributes.TEXTURE_ATTRIBUTES;
        bindTexture(texture, i, attributes);
        return attributes;
    }

    public static void setFullRect(CompatUtils texture, RectF rectF) {
        rectF.set(0.0f, 0.0f, texture.getWidth(), texture.getHeight());
    }

    public TextureRenderer(GlCanvas glCanvas) {
        this.canvas = glCanvas;
        Matrix.setIdentityM(this.matrix, 0);
        // Slot 0 holds null, so real entries start at index 1.
        this.textures.add(null);
    }

    @Override
    public void genBuffers(int i, int[] iArr, int i2) {
        GLES20.glGenBuffers(i, iArr, i2);
    }

    @Override
    public void genTextures(int i, int[] iArr, int i2) {
        GLES20.glGenTextures(i, iArr, i2);
    }

    @Override
    public void uploadBitmap(int i, Bitmap bitmap) {
        int internalFormat = GLUtils.getInternalFormat(bitmap);
        int type = GLUtils.getType(bitmap);
        GLES20.glBindTexture(3553, i);
        GLUtils.texSubImage2D(3553, 0, 0, 0, bitmap, internalFormat, type);
    }

    public void deleteFramebuffers(int i, int[] iArr, int i2) {
        GLES20.glDeleteFramebuffers(i, iArr, i2);
    }

    @Override
    public void deleteTextures(int i, int[] iArr, int i2) {
        GLES20.glDeleteTextures(i, iArr, i2);
    }

    @Override
    public void deleteBuffers(int i, int[] iArr, int i2) {
        GLES20.glDeleteBuffers(i, iArr, i2);
    }

    @Override
    public boolean isBound(CompatUtils texture) {
        return texture.prepare(this.canvas);
    }

    @Override
    public boolean draw(CompatUtils texture, RectF rectF, RectF rectF2) {
        // An empty or inverted destination draws nothing and returns false.
        if (rectF2.width() <= 0.0f || rectF2.height() <= 0.0f) {
            return false;
        }
        // Copies the rects so normalizeRects never modifies the caller's rects.
        this.srcRect.set(rectF);
        this.dstRect.set(rectF2);
        normalizeRects(this.srcRect, this.dstRect, texture);
        return drawTexture(texture, this.srcRect, this.dstRect);
    }

    @Override
    public void uploadBuffer(int i, ByteBuffer byteBuffer, int i2, int i3, int i4, int i5) {
        GLES20.glBindTexture(3553, i);
        // Clamp-to-edge wrapping (10242/10243 = 33071) and linear min/mag filtering (10241/10240 =
        // 9729).
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        // When the data size i2×i3 differs from the texture size i4×i5, the full RGBA texture is
        // allocated empty and the data fills its top-left corner.
        if (i2 != i4 || i3 != i5) {
            GLES20.glTexImage2D(3553, 0, 6408, i4, i5, 0, 6408, 5121, null);
            GLES20.glTexSubImage2D(3553, 0, 0, 0, i2, i3, 6408, 5121, byteBuffer);
            return;
        }
        GLES20.glTexImage2D(3553, 0, 6408, i4, i5, 0, 6408, 5121, byteBuffer);
    }

    @Override
    public void uploadRegion(int i, ByteBuffer byteBuffer, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        GLES20.glBindTexture(3553, i);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        // A non-zero offset, or a buffer that is not exactly i6×i7 RGBA at 4 bytes per pixel, is
        // copied through a pooled bitmap. For example, 256×256 needs 262144 bytes. The finally
        // block returns the bitmap even if the upload throws.
        if (i4 != 0 || i5 != 0 || byteBuffer.capacity() != i6 * i7 * 4) {
            ByteBufferBitmap bitmap = BitmapPool.obtain(i6, i7);
            try {
                BitmapHelper.nativeFillRect(byteBuffer, i8, bitmap.pixels, i6, 0, 0, i4, i5, i2, i3);
                GLES20.glTexImage2D(3553, 0, 6408, i6, i7, 0, 6408, 5121, bitmap.pixels);
                return;
            } finally {
                BitmapPool.recycle(bitmap);
            }
        }
        GLES20.glTexImage2D(3553, 0, 6408, i6, i7, 0, 6408, 5121, byteBuffer);
    }

    @Override
    public void uploadBitmapRegion(int i, Bitmap bitmap, int i2, int i3, int i4, int i5) {
        int internalFormat;
        int type;
        GLES20.glBindTexture(3553, i);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        // Same allocate-then-fill pattern, but using the bitmap's own format and type.
        if (i2 != i4 || i3 != i5) {
            internalFormat = GLUtils.getInternalFormat(bitmap);
            type = GLUtils.getType(bitmap);
            GLES20.glTexImage2D(3553, 0, internalFormat, i4, i5, 0, internalFormat, type, null);
            GLUtils.texSubImage2D(3553, 0, 0, 0, bitmap, internalFormat, type);
            return;
        }
        GLUtils.texImage2D(3553, 0, bitmap, 0);
    }

    public boolean drawRegion(CompatUtils texture, float[] fArr, int i, int i2, int i3, int i4) {
        // A non-positive size draws nothing.
        if (i3 <= 0 || i4 <= 0) {
            return false;
        }
        RectF rectF = this.dstRect;
        // Converts x, y, width and height into left, top, right and bottom.
        rectF.set(i, i2, i3 + i, i4 + i2);
        return drawWithMatrix(texture, fArr, rectF);
    }

    @Override
    public void drawRect(CompatUtils texture, float f, float f2, float f3, float f4) {
        if (f3 <= 0.0f || f4 <= 0.0f) {
            return;
        }
        // Draws the whole used area of the texture into the given box.
        setFullRect(texture, this.srcRect);
        this.dstRect.set(f, f2, f3 + f, f4 + f2);
        normalizeRects(this.srcRect, this.dstRect, texture);
        drawTexture(texture, this.srcRect, this.dstRect);
    }
}
