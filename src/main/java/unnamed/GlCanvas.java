/*
 * Draws 2D shapes with OpenGL ES 2.0 and keeps a canvas-style save/restore stack of alpha values
 * and model-view matrices. Fixed shapes (filled rect, line, outlined rect) reuse one unit-square
 * vertex buffer uploaded at construction, placed by the scale and translate in applyTransform.
 * Point lists are uploaded to a temporary buffer per call and released after the draw. A draw
 * selects the color program, sets line width and a premultiplied color, binds vertices, then sets
 * the matrix and calls glDrawArrays. resize must run before drawing because it sets the projection
 * and the surface sizes.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * GL painting canvas.
 */
public class GlCanvas implements Canvas2, ShaderAttributes {
    /**
     * Bit flags for saveState. SAVE_ALL is 1 | 2, so save() pushes both an alpha slot and a matrix
     * slot, and restore pops the bits that were pushed.
     */
    public static final int SAVE_ALPHA = 1;
    public static final int SAVE_MATRIX = 2;
    public static final int SAVE_ALL = 3;
    public static final int BYTES_PER_FLOAT = 4;
    public static final int COORDS_PER_VERTEX = 2;
    /**
     * Bytes between consecutive vertices: COORDS_PER_VERTEX (2) times BYTES_PER_FLOAT (4).
     */
    public static final int VERTEX_STRIDE_BYTES = 8;
    public static final int FILL_RECT_VERTEX_COUNT = 4;
    public static final int LINE_VERTEX_COUNT = 2;
    public static final int STROKE_RECT_VERTEX_COUNT = 4;
    /**
     * Offsets are counted in vertices into UNIT_QUAD_VERTICES. The fill uses vertices 0 to 3,
     * (0,0), (1,0), (0,1), (1,1), drawn as a triangle strip.
     */
    public static final int FILL_RECT_OFFSET = 0;
    /**
     * The line uses vertices 4 and 5, (0,0) to (1,1). Scaling by the line's dx and dy and
     * translating to its start lands them on both endpoints.
     */
    public static final int LINE_OFFSET = 4;
    /**
     * The outline uses vertices 6 to 9, (0,0), (0,1), (1,1), (1,0), drawn as a loop that closes
     * back to the first corner.
     */
    public static final int STROKE_RECT_OFFSET = 6;
    // Filled quad (strip), line, and quad outline (loop) in unit coordinates.
    public static final float[] UNIT_QUAD_VERTICES = {
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f,

            0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 0.0f
    };
    /**
     * Starting capacity, in slots, of alphaStack and matrixStack; saveState doubles either array
     * when the next slot would fall past its end.
     */
    public static final int INITIAL_STACK_DEPTH = 8;
    public static final int MATRIX_SIZE = 16;
    /**
     * Slots in the ShaderAttribute arrays. POSITION_INDEX and MATRIX_INDEX are read from whichever
     * array a draw passes in, and COLOR_INDEX from COLOR_ATTRIBUTES.
     */
    public static final int POSITION_INDEX = 0;
    public static final int MATRIX_INDEX = 1;
    public static final int COLOR_INDEX = 2;
    public static final int TEXTURE_MATRIX_INDEX = 2;
    public static final int ALPHA_INDEX = 3;
    public static final int SAMPLER_INDEX = 4;
    /**
     * Applied with glPixelStorei in the constructor, so pixel rows read by later texture uploads
     * start on 2-byte boundaries.
     */
    public static final int UNPACK_ALIGNMENT = 2;

    // Used by `saveState`
    public final StateStack stateStack = new StateStack();
    // Vertex buffer
    public final int quadVbo;
    // Projection matrix.
    public final float[] projectionMatrix = new float[MATRIX_SIZE];
    // Projection matrix.
    public final double[] projectionMatrixD = new double[MATRIX_SIZE];
    /**
     * Two 4x4 matrices side by side, at offsets 0 and MATRIX_SIZE. applyTransform alternates
     * between them so no multiply writes into one of its own inputs.
     */
    public final float[] scratchMatrix = new float[MATRIX_SIZE * 2];
    /**
     * The double-precision pair is used the same way by toWindowCoords and screenToModel.
     */
    public final double[] scratchD = new double[MATRIX_SIZE * 2];
    // Rotation matrix, also used as the lock for matrix updates.
    public final float[] modelMatrix = new float[MATRIX_SIZE];
    // Rotation matrix
    public final double[] modelMatrixD = new double[MATRIX_SIZE];
    // Temporary color storage
    public final float[] colorTmp = new float[4];
    // Temporary buffer id and link status storage
    public final int[] tmpIndex = new int[1];
    /**
     * Homogeneous point (x, y, z, w) in normalized coordinates, filled by screenToModel before it
     * goes through the inverse matrix.
     */
    public final double[] tmpPoint = new double[4];
    // Shader program for color shapes.
    public final int colorProgram;
    // Shader program for textures.
    public final int textureProgram;
    // Save slots for alpha.
    public float[] alphaStack = new float[INITIAL_STACK_DEPTH];
    // Current save index for save restore.
    public int alphaIndex = 0;
    // Model view matrices stacked.
    public float[] matrixStack = new float[MATRIX_SIZE * INITIAL_STACK_DEPTH];
    /**
     * Float offset of the current matrix in matrixStack, stepping by MATRIX_SIZE: 0 for the base
     * slot, 16 after one matrix save, 32 after two. alphaIndex, by contrast, counts slots.
     */
    public int matrixIndex = 0;
    // Canvas width of the surface.
    public int surfaceWidth;
    // Canvas height of the surface.
    public int surfaceHeight;
    // Width used for window coordinates.
    public int canvasWidth;
    // Height used for window coordinates.
    public int canvasHeight;
    /**
     * Both helpers receive this during field initialization, which runs before the constructor
     * body. The body needs renderer to exist already, because uploadFloats gets its buffer id from
     * renderer.genBuffers.
     */
    public final CanvasHandle canvasHandle = new StencilWriteState(this);
    public TextureRenderer renderer = new TextureRenderer(this);

    /**
     * Issues GLES20 calls throughout, so it has to run on a thread with a current GL context. The
     * base stack slots start as the identity matrix and alpha 1.
     */
    public GlCanvas() {
        Matrix.setIdentityM(matrixStack, matrixIndex);
        alphaStack[alphaIndex] = 1.0f;

        // Upload the vertex buffer.
        quadVbo = uploadFloats(toFloatBuffer(UNIT_QUAD_VERTICES));

        // Create the GL program.
        final int vShaderColor = compileShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 uMatrix;\n" +
                        "attribute vec2 aPosition;\n" +
                        "void main() {\n" +
                        "  vec4 pos = vec4(aPosition, 0.0, 1.0);\n" +
                        "  gl_Position = uMatrix * pos;\n" +
                        "}\n");
        // The texture shader reuses the unit-square position as its texture coordinate, mapped
        // through uTextureMatrix, so one vertex buffer serves both geometry and sampling.
        final int vShaderTex = compileShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 uMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "attribute vec2 aPosition;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "  vec4 pos = vec4(aPosition, 0.0, 1.0);\n" +
                        "  gl_Position = uMatrix * pos;\n" +
                        "  vTextureCoord = (uTextureMatrix * pos).xy;\n" +
                        "}\n");
        final int fShaderColor = compileShader(GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float;\n" +
                        "uniform vec4 uColor;\n" +
                        "void main() {\n" +
                        "  gl_FragColor = uColor;\n" +
                        "}\n");
        // Multiplying all four channels by uAlpha fades a premultiplied texel as a whole, which is
        // what the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend expects.
        final int fShaderTex = compileShader(GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "uniform float uAlpha;\n" +
                        "uniform sampler2D uTextureSampler;\n" +
                        "void main() {\n" +
                        "  gl_FragColor = texture2D(uTextureSampler, vTextureCoord);\n" +
                        "  gl_FragColor *= uAlpha;\n" +
                        "}\n");
        // linkProgram throws if GL creates no program, and returns 0 when linking fails.
        colorProgram = linkProgram(vShaderColor, fShaderColor, COLOR_ATTRIBUTES);
        textureProgram = linkProgram(vShaderTex, fShaderTex, TEXTURE_ATTRIBUTES);

        // Set blend mode to support alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // With culling, depth, polygon offset, coverage and scissor off, no fragment of a shape is
        // discarded; later draws simply blend over earlier ones.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL);
        GLES20.glDisable(GLES20.GL_SAMPLE_ALPHA_TO_COVERAGE);
        GLES20.glDisable(GLES20.GL_SAMPLE_COVERAGE);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_DITHER);
        // The default clear is fully transparent. clearBlack, clearWithColor and clear replace
        // this clear color for all later glClear calls.
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClearStencil(0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, UNPACK_ALIGNMENT);

        // The rotation that sits between the stack matrix and the projection starts as identity in
        // both precisions.
        Matrix.setIdentityM(modelMatrix, 0);
        DoubleMatrix.setIdentityM(modelMatrixD, 0);
    }

    /**
     * Returns the handle without checking compile status; a shader that fails to compile shows up
     * when linkProgram checks the link status.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static ByteBuffer allocateByteBuffer(int size) {
        // GL reads vertex data straight from memory, so the buffer is direct and in the platform's
        // native byte order.
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    /**
     * Copies the array into a new direct buffer and rewinds it to position 0, so glBufferData
     * reads from the first float. The 20-float unit quad takes 80 bytes.
     */
    public static FloatBuffer toFloatBuffer(float[] arr) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(arr.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) buffer.put(arr, 0, arr.length)).position(0);
        return buffer;
    }

    @Override
    public CanvasHandle getCanvas() {
        return canvasHandle;
    }

    @Override
    public void strokePoints(int color, float width, PointF... pts) {
        final int numBytes = pts.length * Float.SIZE * 2;
        // drawBuffer selects the color program, sets width and color, and uploads the points with
        // the position attribute pointing at them; drawArrays then draws from that binding.
        final int bufferIdx = drawBuffer(toVertexBuffer(numBytes, pts), numBytes, color, width);
        // toVertexBuffer divided each coordinate by the surface size. Drawing at origin (0,0) with
        // scale surfaceWidth by surfaceHeight therefore puts the points back at their canvas
        // coordinates under the current matrix.
        drawArrays(COLOR_ATTRIBUTES, GLES20.GL_LINE_LOOP, pts.length, 0, 0, surfaceWidth, surfaceHeight);
        // Each call creates its own GL buffer, which is handed back to the renderer once the draw
        // has been issued.
        renderer.releaseBuffer(bufferIdx);
    }

    @Override
    public void fillTriangles(int color, List<PointF> pts) {
        // The result is read as a flat list of three points per triangle; a size that isn't a
        // multiple of three makes a get throw.
        List<PointF> tris = PolygonUtils.triangulate(pts);
        for (int i = 0; i < tris.size(); i += 3) {
            final PointF p1 = tris.get(i);
            final PointF p2 = tris.get(i + 1);
            final PointF p3 = tris.get(i + 2);
            // Each triangle is drawn as a three-point fan, so a buffer is uploaded and released
            // per triangle.
            fillTriangleFan(color, p1, p2, p3);
        }
    }

    @Override
    public void save() {
        saveState(SAVE_ALL);
    }

    @Override
    public void translate(float dx, float dy) {
        // Apply the translation to the current matrix.
        float[] v = matrixStack;
        int idx = matrixIndex;
        // Adds dx times column 0 plus dy times column 1 to the translation column, the same as
        // post-multiplying by a translation with dz 0. From identity, dx 5 and dy 7 set v[12] to 5
        // and v[13] to 7.
        v[idx + 12] += v[idx + 0] * dx + v[idx + 4] * dy;
        v[idx + 13] += v[idx + 1] * dx + v[idx + 5] * dy;
        v[idx + 14] += v[idx + 2] * dx + v[idx + 6] * dy;
        v[idx + 15] += v[idx + 3] * dx + v[idx + 7] * dy;
    }

    @Override
    public void scale(float scaleWidth, float scaleHeight) {
        Matrix.scaleM(matrixStack, matrixIndex, scaleWidth, scaleHeight, 1.0f);
    }

    @Override
    public void resize(int width, int height) {
        // The projection puts the origin at the surface center, using integer halves. Width 800
        // spans -400 to 400, and an odd width of 801 also gives -400 to 400.
        Matrix.orthoM(projectionMatrix, 0, -width / 2, width / 2, -height / 2, height / 2, -1.0f, 1.0f);
        DoubleMatrix.orthoM(projectionMatrixD, 0, -width / 2, width / 2, -height / 2, height / 2, -1.0f, 1.0f);
        surfaceWidth = width;
        surfaceHeight = height;
        canvasWidth = width;
        canvasHeight = height;

        GLES20.glViewport(0, 0, width, height);

        // Convert GL coordinates to top left.
        Matrix.setIdentityM(matrixStack, matrixIndex);
        // Only the current stack slot is reset, and matrices saved below it keep their values. The
        // y flip makes positive y point down the screen.
        Matrix.scaleM(matrixStack, matrixIndex, 1.0f, -1.0f, 1.0f);
    }

    @Override
    public void setAlpha(float a) {
        // Replaces the current slot outright; multiplyAlpha is the call that combines with the
        // existing value.
        alphaStack[alphaIndex] = a;
    }

    @Override
    public void restore() {
        // Pops the flags the matching saveState pushed, so a save of SAVE_ALPHA alone restores
        // only the alpha index.
        int mask = stateStack.pop();
        if ((mask & SAVE_ALPHA) == SAVE_ALPHA) {
            --alphaIndex;
        }
        if ((mask & SAVE_MATRIX) == SAVE_MATRIX) {
            matrixIndex -= MATRIX_SIZE;
        }
    }

    public void clearBlack() {
        // Clear to opaque black.
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.0f);
        // The opaque black clear color stays set in GL and applies to later glClear calls until
        // another clear method changes it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    // Clears with a color given as {alpha, red, green, blue}.
    public void clearWithColor(float[] color) {
        // Reorders {a, r, g, b} into GL's r, g, b, a, so {1, 1, 0, 0} clears to opaque red.
        GLES20.glClearColor(color[1], color[2], color[3], color[0]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public BitmapCanvas getRenderer() {
        return renderer;
    }

    @Override
    public void toWindowCoords(double[] in, double[] out) {
        // Holds the modelMatrix lock so setRotation can't change the rotation partway through the
        // product.
        synchronized (modelMatrix) {
            // Model matrix.
            DoubleMatrix.copyFloatMatrix(scratchD, 0, matrixStack, matrixIndex);
            // The stack matrix is translated by the input's x and y, then the rotation and the
            // projection are multiplied on its left, in the same order applyTransform uses.
            DoubleMatrix.translateM(scratchD, 0, in[0], in[1], 0);
            DoubleMatrix.multiplyMM(scratchD, MATRIX_SIZE, modelMatrixD, 0, scratchD, 0);

            // View Matrix
            DoubleMatrix.multiplyMM(scratchD, 0, projectionMatrixD, 0, scratchD, MATRIX_SIZE);
            DoubleMatrix.multiplyMV(out, 0, scratchD, 0, in, 0);

            // Maps normalized x of -1..1 to 0..canvasWidth. For example, with canvasWidth 800, x
            // 0 gives 400.
            out[0] = canvasWidth * (out[0] + 1.0) / 2.0;
            // The y axis is flipped: normalized 1 maps to 0 at the top and -1 maps to
            // canvasHeight. With canvasHeight 600, y 0 gives 300.
            out[1] = -canvasHeight * (out[1] - 1.0) / 2.0;
        }
    }

    @Override
    public void strokeRectF(RectF rect, int color, float width) {
        strokeRect(rect.left, rect.top, rect.width(), rect.height(), color, width);
    }

    @Override
    public void strokeRect(float l, float t, float w, float h, int color, float width) {
        // strokeRect(10, 20, 30, 40, ...) outlines corners (10,20), (10,60), (40,60) and (40,20)
        // before the stack matrix, rotation and projection apply.
        drawShape(GLES20.GL_LINE_LOOP, STROKE_RECT_OFFSET, STROKE_RECT_VERTEX_COUNT,
                l, t, w, h, color, width);
    }

    // Draws part of the unit shape vertex buffer, scaled and translated to the given box.
    public final void drawShape(int mode, int vertexOffset, int vertexCount,
                           float l, float t, float w, float h, int color, float width) {
        // Upload the buffers and shaders.
        prepareDraw(vertexOffset, color, width);

        // Perform the actual rendering.
        drawArrays(COLOR_ATTRIBUTES, mode, vertexCount, l, t, w, h);
    }

    @Override
    public void fillRect(float left, float top, float width, float height, int color) {
        // Width 0 makes setLineWidth skip glLineWidth. fillRect(10, 20, 30, 40, c) maps unit
        // corner (1,1) to (40, 60).
        drawShape(GLES20.GL_TRIANGLE_STRIP, FILL_RECT_OFFSET, FILL_RECT_VERTEX_COUNT,
                left, top, width, height, color, 0.0f);
    }

    @Override
    public void clear(int color) {
        // Clear to the given ARGB color.
        float r = (color >> 16 & 0xff) / 255f;
        float g = (color >> 8 & 0xff) / 255f;
        float b = (color & 0xff) / 255f;
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set, as in 0xFF000000.
        float a = (color >>> 24) / 255f;
        // Channels are used as given, without premultiplying or the alpha stack: 0x80FF0000 clears
        // to r 1, g 0, b 0, a about 0.5.
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void screenToModel(double screenX, double screenY, double[] eyePos) {
        // Inverts the chain that drawing uses (projection, rotation, stack matrix, without any
        // shape's translate and scale), so a screen pixel maps back to drawing coordinates.
        synchronized (modelMatrix) {
            int height = surfaceHeight;
            // Pixels become normalized coordinates with y flipped. On an 800 by 600 surface, (400,
            // 300) becomes (0, 0) and (0, 0) becomes (-1, 1).
            tmpPoint[0] = screenX * 2.0 / surfaceWidth - 1.0;
            tmpPoint[1] = (height - screenY) * 2.0 / height - 1.0;
            tmpPoint[2] = 0.0;
            tmpPoint[3] = 1.0;
            DoubleMatrix.copyFloatMatrix(scratchD, 0, matrixStack, matrixIndex);
            DoubleMatrix.multiplyMM(scratchD, MATRIX_SIZE, modelMatrixD, 0, scratchD, 0);
            DoubleMatrix.multiplyMM(scratchD, 0, projectionMatrixD, 0, scratchD, MATRIX_SIZE);
            // The inverse goes into the upper scratch slot, leaving the forward product at offset
            // 0 as its input.
            DoubleMatrix.invertM(scratchD, MATRIX_SIZE, scratchD, 0);
            DoubleMatrix.multiplyMV(eyePos, 0, scratchD, MATRIX_SIZE, tmpPoint, 0);
            final double w = eyePos[3];
            // x and y are divided by w only when it is nonzero. eyePos needs at least four
            // entries, since its fourth is read as w.
            if (w != 0.0) {
                eyePos[0] /= w;
                eyePos[1] /= w;
            }
        }
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, int color, float width) {
        // The start becomes the box origin and the signed deltas its size, so unit vertices (0,0)
        // and (1,1) land on the two endpoints. For example, (10,10) to (4,30) scales by (-6, 20).
        drawShape(GLES20.GL_LINE_STRIP, LINE_OFFSET, LINE_VERTEX_COUNT, x1, y1, x2 - x1, y2 - y1, color, width);
    }

    @Override
    public float getAlpha() {
        return alphaStack[alphaIndex];
    }

    @Override
    public void fillRectF(RectF rect, int color) {
        // Draws the same fill as fillRect, except that width 1.0 also sets the GL line width to 1.
        drawShape(GLES20.GL_TRIANGLE_STRIP, FILL_RECT_OFFSET, FILL_RECT_VERTEX_COUNT,
                rect.left, rect.top, rect.width(), rect.height(), color, 1.0f);
    }

    @Override
    public void setRotation(double degrees) {
        synchronized (modelMatrix) {
            // Both precisions change under the lock that drawing and coordinate conversion hold,
            // so those never see a mismatched pair.
            Matrix.setRotateM(modelMatrix, 0, (float) degrees, 0, 0, 1);
            DoubleMatrix.setRotateM(modelMatrixD, 0, degrees, 0, 0, 1);
        }
    }

    @Override
    public void fillTriangleFan(int color, PointF... pts) {
        final int numBytes = pts.length * Float.SIZE * 2;
        final int bufferIdx = drawBuffer(toVertexBuffer(numBytes, pts), numBytes, color, 1f);
        // Vertex 0 is the hub of the fan: points p0, p1, p2, p3 give triangles (p0,p1,p2) and
        // (p0,p2,p3).
        drawArrays(COLOR_ATTRIBUTES,
                GLES20.GL_TRIANGLE_FAN, pts.length,
                0, 0, surfaceWidth, surfaceHeight);

        renderer.releaseBuffer(bufferIdx);
    }

    // Translate the current matrix
    public void translate3(float dx, float dy, float dz) {
        // Unlike translate, this goes through Matrix.translateM and includes z.
        Matrix.translateM(matrixStack, matrixIndex, dx, dy, dz);
    }

    // Upload the buffer as static vertex data and return its buffer id.
    public final int uploadBuffer(Buffer buffer, int elementSize) {
        // The id is written into tmpIndex, the scratch array that linkProgram also uses for link
        // status.
        renderer.genBuffers(1, tmpIndex, 0);
        final int bufferIdx = tmpIndex[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIdx);
        // The size is capacity times element size, so the whole buffer is uploaded whatever its
        // position. The buffer stays bound to GL_ARRAY_BUFFER afterwards.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * elementSize, buffer, GLES20.GL_STATIC_DRAW);
        return bufferIdx;
    }

    // Upload a direct byte buffer.
    public int uploadBytes(ByteBuffer buffer) {
        return uploadBuffer(buffer, 1);
    }

    // Upload a direct float buffer.
    public int uploadFloats(FloatBuffer buffer) {
        return uploadBuffer(buffer, BYTES_PER_FLOAT);
    }

    public final int linkProgram(int vertexShader, int fragmentShader, ShaderAttribute[] shaderAttributes) {
        int programHandle = GLES20.glCreateProgram();
        if (programHandle == 0) {
            throw new RuntimeException("Cannot create GL program: " + GLES20.glGetError());
        }

        GLES20.glAttachShader(programHandle, vertexShader);
        GLES20.glAttachShader(programHandle, fragmentShader);
        GLES20.glLinkProgram(programHandle);
        final int[] linkStatus = tmpIndex;

        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link is logged with the program info log, the program is deleted, and 0 is
        // returned.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            logger.log("Could not link program: ");
            logger.log(GLES20.glGetProgramInfoLog(programHandle));
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        // Each attribute gets the program handle; draw methods later read their location fields.
        // After a failed link the handle passed is 0.
        for (ShaderAttribute shaderAttribute : shaderAttributes) {
            shaderAttribute.locateUniform(programHandle);
        }
        return programHandle;
    }

    /**
     * The program is put in use first, because the glUniform call in setColorUniform targets the
     * program in use. The shared unit-shape buffer is bound last, with its pointer at
     * vertexOffset.
     */
    public final void prepareDraw(int vertexOffset, int color, float width) {
        // Use the color program.
        GLES20.glUseProgram(colorProgram);

        // Set the line width.
        setLineWidth(width);

        // Set the color.
        setColorUniform(color);

        // Bind the vertices for the canvas.
        bindVertexBuffer(COLOR_ATTRIBUTES, vertexOffset);
    }

    /**
     * Draw the bound vertices with the transform for the given position and scale.
     *
     * @param width  horizontal scale
     * @param height vertical scale
     */
    public void drawArrays(ShaderAttribute[] arrayAttribute,
                           int mode, int count, float posX, float posY, float width, float height) {

        // Sets the matrix uniform for this shape. The position array is enabled only around
        // glDrawArrays.
        applyTransform(arrayAttribute, posX, posY, width, height);
        int posHandle = arrayAttribute[POSITION_INDEX].location;
        GLES20.glEnableVertexAttribArray(posHandle);
        GLES20.glDrawArrays(mode, 0, count);
        GLES20.glDisableVertexAttribArray(posHandle);
    }

    public final float[] premultiplyColor(int color) {
        // The color's alpha is scaled by the stack alpha, and each channel by that product.
        // 0x80FF0000 at stack alpha 1 gives about (0.502, 0, 0, 0.502), and at 0.5 about (0.251,
        // 0, 0, 0.251).
        float alpha = (float) ((color >>> 24) & 0xFF) / 0xFF * getAlpha();
        float r = (float) ((color >>> 16) & 0xFF) / 0xFF * alpha;
        float g = (float) ((color >>> 8) & 0xFF) / 0xFF * alpha;
        float b = (float) (color & 0xFF) / 0xFF * alpha;
        colorTmp[0] = r;
        colorTmp[1] = g;
        colorTmp[2] = b;
        colorTmp[3] = alpha;
        // Returns the shared colorTmp array, which the next call overwrites.
        return colorTmp;
    }

    /**
     * Multiply the current alpha.
     */
    public void multiplyAlpha(float a) {
        // Combines with the current slot: 0.5 times 0.5 leaves 0.25. The change is undone by
        // restore only if saveState pushed an alpha slot first.
        setAlpha(getAlpha() * a);
    }

    /**
     * Upload the the vertices to the GPU as a raw array.
     *
     * @return vertex buffer index.
     */
    public int drawBuffer(FloatBuffer vertices, int numBytes, int color, float width) {
        // Use the color program.
        GLES20.glUseProgram(colorProgram);

        // Set the line width.
        setLineWidth(width);

        // Set the color.
        setColorUniform(color);

        // Upload the points to vertex buffer.
        return uploadVertices(vertices, numBytes);
    }

    /**
     * Alpha and matrix are saved independently, one per flag bit. The flags are pushed last so
     * restore undoes exactly the parts saved here.
     */
    public void saveState(int flags) {
        // Determine if a save state should be created.
        if ((flags & SAVE_ALPHA) == SAVE_ALPHA) {
            // Save the current alpha into the next slot.
            float prevAlpha = getAlpha();
            ++alphaIndex;

            // Support resizing the stack.
            if (alphaStack.length <= alphaIndex) {
                // With 8 initial slots, the save that moves alphaIndex to 8 grows the array to 16.
                alphaStack = Arrays.copyOf(alphaStack, alphaStack.length * 2);
            }
            // The new slot starts with the old value, so later alpha changes last only until
            // restore.
            alphaStack[alphaIndex] = prevAlpha;
        }

        // Determine if a matrix state should be create.
        if ((flags & SAVE_MATRIX) == SAVE_MATRIX) {
            // Copy the transform into the next slot.
            final int prevMatrixIndex = matrixIndex;
            matrixIndex += MATRIX_SIZE;

            // Support resizing the stack.
            if (matrixStack.length <= matrixIndex) {
                // matrixStack starts at 128 floats; the save that moves matrixIndex to 128 doubles
                // it to 256, room for 16 matrices.
                matrixStack = Arrays.copyOf(matrixStack, matrixStack.length * 2);
            }

            // Copy the matrix.
            System.arraycopy(matrixStack, prevMatrixIndex,
                    matrixStack, matrixIndex, MATRIX_SIZE);
        }

        stateStack.push(flags);
    }

    /**
     * @param color outline or fill color for canvas.
     */
    public void setColorUniform(int color) {
        // Premultiplied RGBA.
        final float[] color2 = premultiplyColor(color);

        final float alpha = color2[3];
        if (alpha < 1.0f) {
            // The blend color is set only for colors that aren't fully opaque, while the uniform
            // below is set in every case.
            GLES20.glBlendColor(color2[0], color2[1], color2[2], alpha);
        }
        GLES20.glUniform4fv(COLOR_ATTRIBUTES[COLOR_INDEX].location, 1, color2, 0);
    }

    /**
     * Set the line width.
     *
     * @param lineWidth line width or stroke.
     */
    public void setLineWidth(float lineWidth) {
        // Only positive widths are applied.
        if (lineWidth > 0) {
            // Zero or negative widths leave GL's previous line width in place; fillRect relies on
            // this by passing 0.
            GLES20.glLineWidth(lineWidth);
        }
    }

    /**
     * Builds projection × rotation × stack matrix × T(dx, dy) × S(width, height) and uploads it.
     * For unit vertex (1,1) with dx 10, dy 20, width 30 and height 40, the first two steps give
     * (40, 60).
     */
    public void applyTransform(ShaderAttribute[] arrayAttribute,
                               final float dx, final float dy, final float width, final float height) {

        synchronized (modelMatrix) {
            // Compute the translation (AABB position origin).
            Matrix.translateM(scratchMatrix, 0, matrixStack, matrixIndex, dx, dy, 0.0f);

            // Compute the scale (AABB size origin).
            Matrix.scaleM(scratchMatrix, MATRIX_SIZE, scratchMatrix, 0, width, height, 1.0f);

            // Model matrix.
            Matrix.multiplyMM(scratchMatrix, 0, modelMatrix, 0, scratchMatrix, MATRIX_SIZE);

            // View Matrix
            Matrix.multiplyMM(scratchMatrix, MATRIX_SIZE, projectionMatrix, 0, scratchMatrix, 0);
            final int matrixHandle = arrayAttribute[MATRIX_INDEX].location;

            // Set the view matrix.
            GLES20.glUniformMatrix4fv(matrixHandle, 1, false, scratchMatrix, MATRIX_SIZE);
        }
    }

    /**
     * @param vertices float buffer of vertices.
     * @return id of the uploaded buffer
     */
    public int uploadVertices(FloatBuffer vertices, int numBytes) {
        // Each call gets its own buffer id, which callers hand to renderer.releaseBuffer after
        // drawing.
        int[] bufferIds = new int[1];
        renderer.genBuffers(1, bufferIds, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, numBytes, vertices, GLES20.GL_DYNAMIC_DRAW);
        // The pointer is set while this buffer is bound, so it refers to this buffer from offset 0
        // rather than to quadVbo.
        GLES20.glVertexAttribPointer(COLOR_ATTRIBUTES[POSITION_INDEX].location,
                COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
                VERTEX_STRIDE_BYTES, /*offset*/0);

        return bufferIds[0];
    }

    /**
     * Points are divided by the surface size, so resize must have set a nonzero size first. On 800
     * by 600, (400, 150) is stored as (0.5, 0.25).
     */
    public FloatBuffer toVertexBuffer(int numBytes, PointF... pts) {
        final FloatBuffer floats = allocateByteBuffer(numBytes).asFloatBuffer();
        for (int i = 0; i < pts.length; i++) {
            floats.put(pts[i].x / surfaceWidth);
            floats.put(pts[i].y / surfaceHeight);
        }
        ((Buffer) floats).position(0);
        return floats;
    }

    public void bindVertexBuffer(ShaderAttribute[] arrayAttributes, int vertexOffset) {
        final int positionHandle = arrayAttributes[POSITION_INDEX].location;
        // The byte offset is vertexOffset times the stride, so STROKE_RECT_OFFSET 6 becomes 48.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, quadVbo);
        // Vertex array rendered at offset.
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
                VERTEX_STRIDE_BYTES, vertexOffset * VERTEX_STRIDE_BYTES);
    }
}
