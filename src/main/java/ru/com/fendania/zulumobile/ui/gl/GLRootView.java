package ru.com.fendania.zulumobile.ui.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.Canvas2;
import unnamed.GlCanvas;
import unnamed.Logger2;
import unnamed.LoggerFactory;

/**
 * GL ES 2 surface that renders on demand. Its GlCanvas is made when the surface is created and
 * sized with it; each frame first deletes the GL objects queued for deletion, then calls onRender.
 * Frames and teardown hold renderLock.
 */
public abstract class GLRootView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("GLRootView", false);

    public final Object renderLock = new Object();
    public volatile GlCanvas glCanvas;

    public GLRootView(Context context) {
        super(context);
        setEGLContextClientVersion(GlSupport.getClientVersion());
        // 8 bits per color channel with alpha, no depth buffer, and a stencil buffer for clipping.
        setEGLConfigChooser(8, 8, 8, 8, 0, 8);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Draws one frame of the view into the canvas. */
    public abstract void onRender(Canvas2 canvas);

    /** Frees what the view holds in GL; called when it leaves the window. */
    public void destroy() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (renderLock) {
            // A new surface means a new GL context: textures of the old canvas are gone with it.
            glCanvas = new GlCanvas();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        onGLSizeChanged(gl, width, height);
    }

    public void onGLSizeChanged(GL10 gl, int width, int height) {
        synchronized (renderLock) {
            GlCanvas canvas = glCanvas;
            if (canvas != null) {
                canvas.resize(width, height);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (renderLock) {
            GlCanvas canvas = glCanvas;
            if (canvas == null) {
                return;
            }
            canvas.getRenderer().flushDeletions();
            onRender(canvas);
        }
    }

    /** Asks for one more frame. */
    public void requestRedraw() {
        requestRender();
    }

    /**
     * Goes back to drawing on demand; true when frames were being drawn continuously.
     */
    public boolean stopContinuedDrawing() {
        if (getRenderMode() == RENDERMODE_CONTINUOUSLY) {
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }
}
