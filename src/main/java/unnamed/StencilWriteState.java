/*
 * Drives GLES20 stencil clipping in two phases. enableStencilClip draws clip shapes into the
 * stencil only. enableStencilWrite then draws color only where the stencil equals stencilRef.
 */
package unnamed;

import android.opengl.GLES20;

public class StencilWriteState extends CanvasHandle {
    public StencilWriteState(Canvas2 canvas) {
        super(canvas);
    }

    @Override
    public void enableStencilClip() {
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        GLES20.glColorMask(false, false, false, false);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, -1);
        // Every drawn fragment increments the stencil, so two overlapping clip shapes leave 2 in
        // the overlap, and stencilRef 2 then paints only there.
        GLES20.glStencilOp(GLES20.GL_INCR, GLES20.GL_INCR, GLES20.GL_INCR);
    }

    @Override
    public void enableStencilWrite() {
        GLES20.glColorMask(true, true, true, true);
        GLES20.glStencilFunc(GLES20.GL_EQUAL, stencilRef, -1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
    }

    @Override
    public void setStencilTest(boolean enabled) {
        if (enabled) {
            GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        } else {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        }
    }
}
