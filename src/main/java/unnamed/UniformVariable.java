/*
 * Shader variable whose location is looked up by uniform name in a linked GL program.
 */
package unnamed;

import android.opengl.GLES20;

public class UniformVariable extends ShaderAttribute {

    public UniformVariable(String name) {
        super(name);
    }

    @Override
    public void locateUniform(int programId) {
        // glGetUniformLocation returns -1 when the name is not an active uniform of the program.
        location = GLES20.glGetUniformLocation(programId, name);
    }
}
