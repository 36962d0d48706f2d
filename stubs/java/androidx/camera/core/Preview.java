package androidx.camera.core;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraX's Preview use case (CameraX is not served): while bound it hands the
 * camera's current frame to its surface provider.
 */
public final class Preview extends UseCase {

    /** Receives the frames to show. */
    public interface SurfaceProvider {
        void showFrame(Bitmap frame);
    }

    public SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        this.surfaceProvider = provider;
        if (bound) {
            deliverFrame();
        }
    }

    @Override
    public void setBound(boolean bound) {
        super.setBound(bound);
        if (bound) {
            deliverFrame();
        }
    }

    /** Shows the camera's current frame on the surface. */
    public void deliverFrame() {
        if (surfaceProvider != null) {
            surfaceProvider.showFrame(StandInCamera.currentFrame());
        }
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
