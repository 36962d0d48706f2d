/*
 * Thin wrappers over GLES20 calls that create and delete OpenGL textures, buffers and
 * framebuffers. Like all GLES20 calls, they need a thread with a current GL context.
 */
package unnamed;

import android.opengl.GLES20;

public class GlResourceHelper {

    /**
     * One-slot output array reused by every generateTexture call; the new name is read back right
     * after generation.
     */
    public final int[] textureNames = new int[1];

    public int generateTexture() {
        GLES20.glGenTextures(1, textureNames, 0);
        return textureNames[0];
    }

    public void deleteBuffers(int anArrayLength, int[] anArray, int anOffset) {
        GLES20.glDeleteBuffers(anArrayLength, anArray, anOffset);
    }

    public void deleteFramebuffers(int anArrayLength, int[] anArray, int anOffset) {
        GLES20.glDeleteFramebuffers(anArrayLength, anArray, anOffset);
    }

    public void deleteTextures(int anArrayLength, int[] anArray, int anOffset) {
        GLES20.glDeleteTextures(anArrayLength, anArray, anOffset);
    }

    public void generateBuffers(int aCount, int[] aBuffers, int aOffset) {
        GLES20.glGenBuffers(aCount, aBuffers, aOffset);
    }
}
