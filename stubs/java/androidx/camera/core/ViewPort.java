package androidx.camera.core;

/**
 * Stand-in for CameraX's ViewPort (CameraX is not served): the visible size of the preview, which
 * use cases of one group share.
 */
public final class ViewPort {
    public final int width;
    public final int height;

    public ViewPort(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
