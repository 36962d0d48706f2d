package androidx.camera.core;

/**
 * Stand-in for CameraX's UseCase (CameraX is not served): something bound to the camera that gets
 * its frames while bound.
 */
public abstract class UseCase {
    public boolean bound;

    /** Called by the camera provider when the use case is bound or unbound. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
