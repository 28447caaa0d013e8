/*
 * Robolectric tests of the frame handshake with SurfaceTextureHelper: a frame renders when its
 * wait is approved and the texture is free, a held frame blocks others until released, and a
 * pending release finishes once the held frame returns. done records each callback's rendered flag
 * in order, showing which frames were asked to render.
 */
package com.belribex.media.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import com.belribex.media.common.WaitOfRenderTextureFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurfaceTextureHelperTest {
    private final List<Boolean> done = new ArrayList<>();

    /** A frame whose done callback has the producer render: the surface's frame-available event. */
    private WaitOfRenderTextureFrame frame(SurfaceTextureHelper helper) {
        return (WaitOfRenderTextureFrame) helper.createTextureBuffer(4, 2, rendered -> {
            done.add(rendered);
            if (rendered) {
                // Calling the private static postEventFromNative with a weak reference to the
                // helper's SurfaceTexture fires its frame-available listener, as a new frame from
                // the producer would.
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ClassParameter.from(WeakReference.class, new WeakReference<>(helper.getSurfaceTexture())));
            }
        });
    }

    @Test
    public void framesWaitForTheProducersRenderOnTheGlThread() {
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("frames", null);
        // GL work must run on the helper's own thread, not on the test thread.
        assertNotSame(Thread.currentThread(), helper.glHandler.getLooper().getThread());

        WaitOfRenderTextureFrame frame = frame(helper);
        assertTrue(frame.waitForRender());
        assertEquals(List.of(true), done);
        assertSame(helper.transformMatrix, frame.getTransformMatrix());
        assertSame(frame.callback, helper.frameOwner);

        // While the first frame holds the texture another is not rendered into it.
        assertFalse(frame(helper).waitForRender());
        // The refused frame's callback was never invoked: done still has one entry.
        assertEquals(List.of(true), done);

        ByteBuffer pixels = ByteBuffer.allocateDirect(4 * 2 * 4);
        frame.readPixels(pixels, 4 * 4);
        // 4x2 pixels at a 16-byte stride fill the 32-byte buffer exactly, and reading leaves it
        // rewound to 0.
        assertEquals(0, pixels.position());
        frame.release();

        // Once the next frame has taken the texture and returned it, the first one cannot take it
        // back, and the texture stays free for later frames.
        WaitOfRenderTextureFrame next = frame(helper);
        assertTrue(next.waitForRender());
        next.release();
        assertFalse(frame.waitForRender());
        WaitOfRenderTextureFrame later = frame(helper);
        assertTrue(later.waitForRender());
        later.release();

        frame(helper).drop();
        // Three rendered frames, then false from the dropped one; refused frames added nothing.
        assertEquals(List.of(true, true, true, false), done);
        helper.requestRelease();
        assertNull(helper.textureReader);
    }

    @Test
    public void releaseWaitsForTheHeldFrame() throws Exception {
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("frames", null);
        Thread glThread = helper.glHandler.getLooper().getThread();
        WaitOfRenderTextureFrame frame = frame(helper);
        assertTrue(frame.waitForRender());
        // A texture id other than the helper's own is rejected.
        assertThrows(IllegalStateException.class, () -> helper.readTexture(
                ByteBuffer.allocateDirect(32), 4, 2, 16, helper.textureId + 1, helper.transformMatrix));

        helper.requestRelease();
        // While a frame is held, release is only marked pending and the GL thread keeps running.
        assertTrue(helper.pendingRelease);
        assertTrue(glThread.isAlive());

        frame.release();
        // Returning the held frame lets the pending release finish and the GL thread end; join
        // waits at most 5 seconds.
        glThread.join(5000);
        assertFalse(glThread.isAlive());
    }
}
