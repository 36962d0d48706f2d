package unnamed;

/**
 * Stencil clipping of a canvas: the clip shape is drawn after enableStencilClip, what is drawn
 * after enableStencilWrite shows only inside it.
 */
public abstract class CanvasHandle {

    public final Canvas2 canvas;
    /** Stencil value the clip shape writes and later drawing is tested against. */
    public int stencilRef = 1;

    public CanvasHandle(Canvas2 canvas) {
        this.canvas = canvas;
    }

    public abstract void enableStencilClip();

    public abstract void enableStencilWrite();

    public abstract void setStencilTest(boolean enabled);
}
