/*
 * Wraps the surface that a legacy android.hardware.Camera draws its preview onto. The surface is
 * either a SurfaceHolder or a SurfaceTexture, set by whichever constructor is used. Both
 * constructors reject null. bindPreview then hands the stored surface to the camera.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Представление поверхности, которая предоставляет предварительный просмотр.
 */
public class PreviewSurface {
    public SurfaceHolder holder;
    public SurfaceTexture texture;

    public PreviewSurface(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.holder = holder;
    }

    public PreviewSurface(SurfaceTexture texture) {
        if (texture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.texture = texture;
    }

    public SurfaceHolder getHolder() {
        return holder;
    }

    public SurfaceTexture getTexture() {
        return texture;
    }

    /**
     * Устанавливает поверхность предварительного просмотра для указанной камеры.
     *
     * @param camera объект камеры.
     */
    public void bindPreview(Camera camera) throws IOException {
        // Each constructor fills only one field, so a non-null holder decides which Camera method
        // receives the surface.
        if (holder != null) {
            camera.setPreviewDisplay(holder);
        } else {
            camera.setPreviewTexture(texture);
        }
    }
}
