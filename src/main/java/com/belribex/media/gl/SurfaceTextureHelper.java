/*
 * Owns one external OES texture, the SurfaceTexture that fills it, and a private EGL pbuffer
 * context on its own handler thread, and lends the texture to one frame at a time. A frame's
 * callback calls FrameDoneCallback.onDone(true), blocks on frameLatch until onFrameAvailable
 * latches the new image, copies the transform into the frame and becomes frameOwner. textureInUse
 * marks the current holder, and returnTexture clears it on the GL thread. requestRelease either
 * frees everything at once or sets pendingRelease for returnTexture to finish. readTexture copies
 * the texture into memory on that same thread.
 */
package com.belribex.media.gl;

import gles.GlUtil;
import gles.TextureReader;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.belribex.media.common.VideoFrame;
import com.belribex.media.common.WaitOfRenderTextureFrame;

import threading.ThreadUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class SurfaceTextureHelper implements SurfaceTexture.OnFrameAvailableListener {
    public final EglBase eglBase;
    /**
     * Non-null only while handleFrame waits for the next image; onFrameAvailable counts it down
     * and does nothing when it is null.
     */
    public CountDownLatch frameLatch;
    public final Handler glHandler;
    /**
     * Callback of the frame whose image the texture now holds; it stays set after that frame is
     * returned, so the same frame can take the texture again without a new draw.
     */
    public Object frameOwner = null;
    /**
     * Set by requestRelease while the texture is held, so the next returnTexture completes the
     * release.
     */
    public boolean pendingRelease = false;
    /**
     * Created on the first readTexture and freed in releaseResources.
     */
    public TextureReader textureReader;
    // Set while a frame holds the texture; releasing waits until the frame is returned
    public volatile boolean textureInUse = false;
    /**
     * 4x4 matrix that SurfaceTexture.getTransformMatrix fills for the image now in the texture;
     * one array is reused for every frame.
     */
    public float[] transformMatrix = new float[16];

    /**
     * onDone(true) is called just before handleFrame waits for a new image on the SurfaceTexture;
     * onDone(false) is called when a frame that has not rendered yet is handled without rendering.
     */
    public interface FrameDoneCallback {
        void onDone(boolean render);
    }

    /**
     * handleFrame returns true when the texture holds this frame's image and the frame now holds
     * the texture; onFrameReturned gives it back.
     */
    public interface TextureFrameCallback {
        boolean handleFrame(WaitOfRenderTextureFrame waitOfRenderTextureFrame, boolean render);

        void onFrameReturned(int textureId);
    }

    public final int textureId;
    public final SurfaceTexture surfaceTexture;

    /**
     * Starts a dedicated handler thread and builds the helper through ThreadUtil.callOnHandler
     * with that thread's handler, which later receives frame callbacks and GL work.
     */
    public static SurfaceTextureHelper create(final String threadName, final EglBase.Context context) {
        final HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        return ThreadUtil.callOnHandler(handler, new Callable<SurfaceTextureHelper>() {
            @Override
            public SurfaceTextureHelper call() {
                return new SurfaceTextureHelper(context, handler);
            }
        });
    }

    public SurfaceTextureHelper(EglBase.Context context, Handler handler) {
        this.glHandler = handler;
        this.eglBase = EglBase.create(context, EglBase.CONFIG_PIXEL_BUFFER);
        // The context must be current before the texture is generated below; if this fails, the
        // context is released and the looper quit so the new thread ends, then the error is
        // rethrown.
        try {
            this.eglBase.createDummyPbufferSurface();
            this.eglBase.makeCurrent();
        } catch (RuntimeException e) {
            this.eglBase.release();
            handler.getLooper().quit();
            throw e;
        }
        this.textureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        setOnFrameAvailableListener(this.surfaceTexture, this, handler);
    }

    public static void setOnFrameAvailableListener(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener, Handler handler) {
        // The overload that takes a Handler exists only from API 21; older devices register
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener, handler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Latches the newest image into the texture, which needs this helper's EGL context current
        // on the calling thread.
        surfaceTexture.updateTexImage();
        // Read into a local once, since handleFrame sets the field back to null after waking.
        CountDownLatch countDownLatch = this.frameLatch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    public VideoFrame.Buffer createTextureBuffer(int width, int height, final FrameDoneCallback frameDoneCallback) {
        return new WaitOfRenderTextureFrame(this, width, height, VideoFrame.TextureBuffer.Type.OES, this.textureId, new TextureFrameCallback() {
            // Cleared once it has been asked to render the frame
            public FrameDoneCallback doneCallback = frameDoneCallback;

            @Override
            public boolean handleFrame(WaitOfRenderTextureFrame waitOfRenderTextureFrame, boolean render) {
                // A frame that is not rendered only reports onDone(false), and only if it has not
                // rendered yet; it never touches the texture.
                if (!render) {
                    FrameDoneCallback callback = doneCallback;
                    if (callback != null) {
                        callback.onDone(false);
                    }
                    return false;
                } else if (SurfaceTextureHelper.this.textureInUse) {
                    if (SurfaceTextureHelper.this.frameOwner != this) {
                        return false;
                    }
                    return true;
                } else {
                    synchronized (SurfaceTextureHelper.this) {
                        // Checked again under the lock, since another frame may have taken the
                        // texture after the unlocked read.
                        if (!SurfaceTextureHelper.this.textureInUse) {
                            SurfaceTextureHelper.this.textureInUse = true;
                            // Example: frame A renders and becomes owner; after it is returned, A
                            // asking again skips straight to true with the same image, while a
                            // frame B whose onDone(true) already fired reaches the else branch
                            // below.
                            if (SurfaceTextureHelper.this.frameOwner != this) {
                                if (doneCallback != null) {
                                    // The latch exists before onDone(true) runs, so an image that
                                    // arrives during that call still counts it down.
                                    SurfaceTextureHelper.this.frameLatch = new CountDownLatch(1);
                                    doneCallback.onDone(true);
                                    doneCallback = null;
                                    try {
                                        // Blocks until onFrameAvailable counts down; on API 21 and
                                        // up that runs on the helper's handler thread, so this
                                        // wait must happen on another thread.
                                        SurfaceTextureHelper.this.frameLatch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    SurfaceTextureHelper.this.frameLatch = null;
                                    // Takes the transform of the image just latched and hands it
                                    // to the frame.
                                    SurfaceTextureHelper.this.surfaceTexture.getTransformMatrix(SurfaceTextureHelper.this.transformMatrix);
                                    waitOfRenderTextureFrame.setSrcTransformMatrix(SurfaceTextureHelper.this.transformMatrix);
                                    SurfaceTextureHelper.this.frameOwner = this;
                                } else {
                                    // Rendered once already and the texture is another's: it is
                                    // left free.
                                    SurfaceTextureHelper.this.textureInUse = false;
                                    return false;
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                }
            }

            @Override
            public void onFrameReturned(int textureId) {
                // A return from a frame that no longer owns the texture, or one already returned,
                // is ignored.
                if (SurfaceTextureHelper.this.frameOwner == this && SurfaceTextureHelper.this.textureInUse) {
                    SurfaceTextureHelper.this.returnTexture();
                }
            }
        });
    }

    /**
     * Frees at once when no frame holds the texture; otherwise returnTexture frees it once
     * the holder is returned.
     */
    public void requestRelease() {
        // Runs on the GL handler so the flags change on the same thread as returnTexture and the
        // GL release calls.
        ThreadUtil.runOnHandler(this.glHandler, new Runnable() {
            @Override
            public void run() {
                SurfaceTextureHelper.this.pendingRelease = true;
                if (!SurfaceTextureHelper.this.textureInUse) {
                    SurfaceTextureHelper.this.releaseResources();
                }
            }
        });
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public final void releaseResources() {
        // Refuses to free a texture that a frame still holds.
        if (this.textureInUse) {
            throw new IllegalStateException("Unexpected release.");
        }
        if (this.textureReader != null) {
            this.textureReader.release();
            this.textureReader = null;
        }
        // GL objects are deleted while the EGL context is still alive; eglBase is released after
        // them, and the looper is quit last, ending the handler thread.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.surfaceTexture.release();
        this.eglBase.release();
        this.glHandler.getLooper().quit();
    }

    public void returnTexture() {
        ThreadUtil.runOnHandler(this.glHandler, new Runnable() {
            @Override
            public void run() {
                // This is also where a release deferred by requestRelease completes.
                SurfaceTextureHelper.this.textureInUse = false;
                if (SurfaceTextureHelper.this.pendingRelease) {
                    SurfaceTextureHelper.this.releaseResources();
                }
            }
        });
    }

    public void readTexture(final ByteBuffer buffer, final int width, final int height, final int stride, final int textureId, final float[] transformMatrix) {
        // Only this helper's own texture can be read; any other id throws at once on the caller's
        // thread.
        if (textureId == this.textureId) {
            ThreadUtil.runOnHandler(this.glHandler, new Runnable() {
                @Override
                public void run() {
                    // Created lazily on the GL thread, where the context is current.
                    if (SurfaceTextureHelper.this.textureReader == null) {
                        SurfaceTextureHelper.this.textureReader = new TextureReader();
                    }
                    SurfaceTextureHelper.this.textureReader.read(buffer, width, height, stride, textureId, transformMatrix);
                }
            });
            return;
        }
        throw new IllegalStateException("textureToByteBuffer called with unexpected textureId");
    }
}
