/*
 * Runs work synchronously on a Handler's thread: the caller posts the task, blocks on a latch
 * until it finishes, and gets its result or its failure back. A call made on the handler's own
 * thread runs inline, since posting and then waiting there would never return.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class ThreadUtil {
    /**
     * Runs the callable on the handler's thread and returns its result, rethrowing its failure;
     * runs it at once when already on that thread.
     */
    public static <V> V callOnHandler(Handler handler, final Callable<V> callable) {
        if (handler.getLooper() == Looper.myLooper()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw rethrow(e);
            }
        }
        // One-element arrays let the posted lambda hand values back, since captured locals must be
        // effectively final.
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                result[0] = callable.call();
            } catch (Exception e) {
                failure[0] = e;
            } finally {
                // Counts down in finally, so the caller is released even when the callable throws.
                done.countDown();
            }
        });
        awaitUninterruptibly(done);
        if (failure[0] != null) {
            throw rethrow(failure[0]);
        }
        @SuppressWarnings("unchecked")
        V value = (V) result[0];
        return value;
    }

    /** Runs the runnable on the handler's thread and returns when it is done. */
    public static void runOnHandler(Handler handler, final Runnable runnable) {
        callOnHandler(handler, () -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Checked exceptions are wrapped, so callers need not declare them.
     */
    private static RuntimeException rethrow(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    private static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                // Keeps waiting after an interrupt and restores the flag once done, so an
                // interrupt never cuts the wait short.
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
