package unnamed;

import android.opengl.GLES20;

/**
 * A named input of a GL program; location is looked up after the program is linked. This base
 * finds vertex attributes, UniformVariable finds uniforms.
 */
public class ShaderAttribute {

    public final String name;
    public int location = -1;

    public ShaderAttribute(String name) {
        this.name = name;
    }

    public void locateUniform(int programId) {
        location = GLES20.glGetAttribLocation(programId, name);
    }
}
