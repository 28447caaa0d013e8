/*
 * Small GLES20 helpers; they act on whatever context is current on the calling thread.
 */
package gles;

import android.opengl.GLES20;

public class GlUtil {
    /** A new texture of the target, bound, with linear filtering and edge clamping. */
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // The texture stays bound to target on return, so later texture calls on target apply to
        // it.
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkNoGLES2Error("generateTexture");
        return textures[0];
    }

    public static void checkNoGLES2Error(String message) {
        // glGetError returns and clears one recorded error, so an earlier unchecked error also
        // surfaces here under this message.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(message + ": GLES20 error: " + error);
        }
    }
}
