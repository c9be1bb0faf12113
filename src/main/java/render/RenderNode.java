// One GL ES 2 drawing step of the app's filter pipeline: a shader program that draws its texture over the whole viewport.
package render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class RenderNode {
    /**
     * A quad covering the whole viewport in clip space, in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // Texture coordinates for 0, 90, 180 and 270 degrees of clockwise rotation.
    private static final float[][] TEX_COORDS = {
            {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},
            {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f},
            {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f},
            {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}};

    public String vertexShader;
    public String fragmentShader;
    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int samplerLocation;
    public int textureId;
    public boolean ready;
    /**
     * update clears this flag after it draws a frame.
     */
    public boolean dirty;
    public boolean disposed;
    public int viewWidth;
    public int viewHeight;
    /**
     * Counted in quarter turns clockwise and used as an index into TEX_COORDS. Values outside 0..3
     * wrap around in update.
     */
    public int rotation;

    /**
     * Deletes any previous program before building the new one, and ready stays false until
     * linking and the location lookup both succeed. If setup throws, the node is left with program
     * 0 and is not ready.
     */
    public void setup() {
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
        this.ready = false;
        int vertex = compile(GLES20.GL_VERTEX_SHADER, this.vertexShader);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, this.fragmentShader);
        int prog = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog, vertex);
        GLES20.glAttachShader(prog, fragment);
        GLES20.glLinkProgram(prog);
        // Once attached, the shaders can be flagged for deletion. GL frees them together with the
        // program, so no shader ids need to be kept.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, status, 0);
        // The info log belongs to the program object, so it is read before the program is deleted.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(prog);
            GLES20.glDeleteProgram(prog);
            throw new IllegalStateException("GL program link failed: " + log);
        }
        this.program = prog;
        linkLocations();
        this.ready = true;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("GL shader compile failed: " + log);
        }
        return shader;
    }

    /**
     * A name that the shaders do not declare or do not use yields -1.
     */
    public void linkLocations() {
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.samplerLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
    }

    public final void bindProgram() {
        GLES20.glUseProgram(this.program);
    }

    /** Binds the program, texture and uniforms of one pass. */
    public void prepare() {
        bindProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        // The sampler reads from texture unit 0, the unit made active just above.
        GLES20.glUniform1i(this.samplerLocation, 0);
    }

    /** Draws one frame into the bound framebuffer; must run on the GL thread. */
    public void update() {
        // Program is 0 before setup, after release, or after a setup that failed, so no frame is
        // drawn in those cases.
        if (this.program == 0) {
            return;
        }
        prepare();
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        // GL reads client-side arrays from direct buffers in native byte order, and buffer()
        // builds a new one on every draw.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, buffer(POSITIONS));
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // The double modulo keeps negative values in range. For example, rotation -1 gives ((-1 %
        // 4) + 4) % 4 = 3, which is 270 degrees, and rotation 5 gives 1.
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0,
                buffer(TEX_COORDS[((this.rotation % 4) + 4) % 4]));
        // The four vertices form a triangle strip, which makes two triangles that cover the
        // viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        this.dirty = false;
    }

    private static FloatBuffer buffer(float[] values) {
        // Allocates four bytes per float, so the eight values of a quad take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is rewound to 0 so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    /** Frees the GL program; must run on the GL thread. */
    public void release() {
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
        this.ready = false;
    }

    /** Called off the GL thread: the node stops drawing and its pipeline releases it on the GL thread. */
    public void dispose() {
        // Only the flags change here, because GL calls must run on the thread that owns the
        // context. The program id is kept so release() can delete it.
        this.disposed = true;
        this.ready = false;
    }
}
