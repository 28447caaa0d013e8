package com.belribex.media.common;

/**
 * The buffers that a frame producer hands to its consumer.
 */
public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        /** The consumer is done with the buffer. */
        void release();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES
        }

        Type getType();

        int getTextureId();

        float[] getTransformMatrix();
    }
}
