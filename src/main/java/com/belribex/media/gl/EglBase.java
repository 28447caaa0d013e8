/*
 * Sets up an EGL14 display, picks one config matching the attribute list, and creates an OpenGL ES
 * 2 context on it, optionally sharing textures with another instance's Context. A surface must
 * exist before makeCurrent works; createDummyPbufferSurface supplies a 1x1 one, and only one
 * surface is held at a time. release unbinds, destroys the surface and context, and terminates the
 * display. Each failing EGL call throws a RuntimeException carrying eglGetError in hex.
 */
package com.belribex.media.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL14 display, config and OpenGL ES 2 context, with the surface it draws to.
 */
public class EglBase {
    /**
     * Key-value pairs for eglChooseConfig, closed by EGL_NONE: 8-bit red, green and blue, ES 2
     * rendering and pbuffer surfaces; no alpha size is requested.
     */
    public static final int[] CONFIG_PIXEL_BUFFER = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
    };

    /** A context that another EglBase can share textures with. */
    public static class Context {
        public final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }
    }

    public final EGLDisplay eglDisplay;
    public final EGLConfig eglConfig;
    public final EGLContext eglContext;
    /**
     * EGL_NO_SURFACE means none yet: createDummyPbufferSurface and makeCurrent test for it, and
     * release sets it back.
     */
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    /** A new context sharing sharedContext's textures, or sharing none when it is null. */
    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext, configAttributes);
    }

    public EglBase(Context sharedContext, int[] configAttributes) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw failure("Unable to get EGL14 display");
        }
        int[] version = new int[2];
        // Major version goes to index 0 and minor to index 1; neither is used afterwards.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw failure("Unable to initialize EGL14");
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one config; a true return with zero matches still counts as failure.
        if (!EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] <= 0) {
            throw failure("Unable to find an EGL config");
        }
        eglConfig = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLContext shared = sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext.eglContext;
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, shared, contextAttributes, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw failure("Unable to create an EGL context");
        }
    }

    /** A 1x1 pixel buffer surface, for a context that only renders off screen. */
    public void createDummyPbufferSurface() {
        // Refuses to replace an existing surface, so an earlier one is never dropped without being
        // destroyed.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        int[] surfaceAttributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttributes, 0);
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw failure("Unable to create a pixel buffer surface");
        }
    }

    public void makeCurrent() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        // The one surface serves as both draw and read target.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw failure("eglMakeCurrent failed");
        }
    }

    /** Frees the surface, the context and the display connection. */
    public void release() {
        // Unbinds the context from this thread before it is destroyed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(eglDisplay);
    }

    private static RuntimeException failure(String message) {
        // eglGetError reports the latest error on the calling thread, so this must be built right
        // after the failing call.
        return new RuntimeException(message + ": 0x" + Integer.toHexString(EGL14.eglGetError()));
    }
}
