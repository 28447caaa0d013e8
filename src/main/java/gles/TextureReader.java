/*
 * Builds the shader program lazily on the first read, and creates the framebuffer with its colour
 * texture once, reallocating the texture only when the requested size changes, so repeated reads
 * of one size reuse both. Each read draws the texture over the whole framebuffer, reads the packed
 * RGBA back, and copies it row by row into the caller's buffer at the caller's stride. release
 * frees everything, and a later read rebuilds it.
 */
package gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an OES texture through a transform matrix into a framebuffer of its own and reads the
 * RGBA pixels back. Used on one GL thread, with its context current.
 */
public class TextureReader {
    /**
     * Passes each quad corner straight through and maps its texture coordinate through tex_mat,
     * keeping x and y.
     */
    private static final String VERTEX_SHADER = "attribute vec4 in_pos;\n"
            + "attribute vec4 in_tc;\n"
            + "uniform mat4 tex_mat;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = in_pos;\n"
            + "  tc = (tex_mat * in_tc).xy;\n"
            + "}\n";
    /**
     * The extension line is required for the samplerExternalOES type that OES textures are sampled
     * through.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform samplerExternalOES tex;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex, tc);\n"
            + "}\n";
    /**
     * Two floats per vertex in triangle-strip order covering clip space from -1 to 1;
     * FULL_RECTANGLE_TEX gives the matching 0 to 1 texture corners.
     */
    private static final FloatBuffer FULL_RECTANGLE = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer FULL_RECTANGLE_TEX = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    /**
     * Zero means not yet created; read and release both rely on that.
     */
    private int program;
    private int frameBufferId;
    private int frameTextureId;
    /**
     * Size the frame texture was last allocated at; both start at 0, so the first read with a
     * nonzero size allocates.
     */
    private int frameWidth;
    private int frameHeight;

    /** Reads width x height RGBA pixels into buffer, each row stride bytes after the last. */
    public void read(ByteBuffer buffer, int width, int height, int stride, int textureId, float[] transformMatrix) {
        if (program == 0) {
            program = createProgram();
        }
        prepareFrameBuffer(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        // Uploaded untransposed, so transformMatrix is read as 16 column-major floats.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "tex_mat"), 1, false, transformMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "in_pos");
        int texCoord = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE_TEX);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        // Tightly packed copy of the framebuffer at 4 bytes per pixel: a 4x2 read takes 32 bytes.
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtil.checkNoGLES2Error("TextureReader.read");
        // Copies each packed row of width*4 bytes to offset row*stride in buffer; for width 4,
        // stride 16 packs rows tightly, while stride 20 leaves 4 bytes after each row untouched.
        // buffer needs (height-1)*stride + width*4 bytes.
        for (int row = 0; row < height; row++) {
            rgba.limit((row + 1) * width * 4);
            rgba.position(row * width * 4);
            buffer.position(row * stride);
            buffer.put(rgba);
        }
        // Leaves buffer at position 0 for the caller to read.
        buffer.rewind();
    }

    /** Frees the program, the framebuffer and its texture. */
    public void release() {
        // Ids are zeroed after deletion, so a second release does nothing.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTextureId}, 0);
            frameBufferId = 0;
            frameTextureId = 0;
        }
    }

    private void prepareFrameBuffer(int width, int height) {
        // frameTextureId is made together with frameBufferId, so one check covers both.
        if (frameBufferId == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBufferId = ids[0];
            frameTextureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        }
        if (width == frameWidth && height == frameHeight) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextureId);
        // Allocates storage with no initial data; the draw in read fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTextureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // Unbinds before the status check can throw, so a failure does not leave this framebuffer
        // bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Framebuffer not complete, status: " + status);
        }
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after filling so GL reads from the first float.
        buffer.put(values).position(0);
        return buffer;
    }
}
