package com.belribex.media.common;

import com.belribex.media.gl.SurfaceTextureHelper;

import java.nio.ByteBuffer;

/**
 * A texture frame that is only rendered when its consumer waits for it: waitForRender has the
 * producer render into the helper's texture, drop gives the frame up unrendered, and release
 * returns it, ending its hold on the texture.
 */
public class WaitOfRenderTextureFrame implements VideoFrame.TextureBuffer {
    public final SurfaceTextureHelper helper;
    public final int width;
    public final int height;
    public final Type type;
    public final int textureId;
    public final SurfaceTextureHelper.TextureFrameCallback callback;
    public float[] transformMatrix;

    public WaitOfRenderTextureFrame(SurfaceTextureHelper helper, int width, int height, Type type, int textureId,
                                    SurfaceTextureHelper.TextureFrameCallback callback) {
        this.helper = helper;
        this.width = width;
        this.height = height;
        this.type = type;
        this.textureId = textureId;
        this.callback = callback;
    }

    public void setSrcTransformMatrix(float[] transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    /** Waits for the producer's render; true when this frame then holds the texture. */
    public boolean waitForRender() {
        return callback.handleFrame(this, true);
    }

    /** Gives the frame up without rendering it. */
    public void drop() {
        callback.handleFrame(this, false);
    }

    /** Reads the frame's RGBA pixels, rows stride bytes apart, into the buffer. */
    public void readPixels(ByteBuffer buffer, int stride) {
        helper.readTexture(buffer, width, height, stride, textureId, transformMatrix);
    }

    @Override
    public void release() {
        callback.onFrameReturned(textureId);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public float[] getTransformMatrix() {
        return transformMatrix;
    }
}
