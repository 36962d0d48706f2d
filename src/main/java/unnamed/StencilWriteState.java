package unnamed;

import android.opengl.GLES20;

/**
 * Stencil clipping in two passes. Both methods also set glColorMask.
 */
public class StencilWriteState extends CanvasHandle {
    public StencilWriteState(Canvas2 canvas2) {
        super(canvas2);
    }

    @Override
    public void enableStencilClip() {
        GLES20.glClear(1024);
        GLES20.glColorMask(false, false, false, false);
        GLES20.glStencilFunc(519, 1, -1);
        GLES20.glStencilOp(7682, 7682, 7682);
    }

    @Override
    public void enableStencilWrite() {
        // Color writes are turned back on. Drawing is then tested against stencilRef with a full
        // mask.
        GLES20.glColorMask(true, true, true, true);
        GLES20.glStencilFunc(514, stencilRef, -1);
        GLES20.glStencilOp(7680, 7680, 7680);
    }

    @Override
    public void setStencilTest(boolean z) {
        if (z) {
            GLES20.glEnable(2960);
        } else {
            GLES20.glDisable(2960);
        }
    }
}
