/*
 * Runs a task repeatedly on the main thread: start stores the task and posts message 1, and each
 * message 1 adds to the count, runs the task and posts the next one after interval milliseconds.
 * stop only clears the task, so the next tick finds it null and does not post again, ending the
 * chain.
 */
package unity.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RepeatTimer {
    public final int interval;
    public int count = 0;
    public Runnable task;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what != 1) {
                super.handleMessage(msg);
            } else {
                count++;
                if(task != null) {
                    task.run();
                    handler.sendEmptyMessageDelayed(1, interval);
                }
            }
        }
    };

    public RepeatTimer(int interval) {
        this.interval = interval;
    }

    public int getCount() {
        return count;
    }

    public void start(Runnable task) {
        this.task = task;
        count = 0;
        // A restart replaces any tick still pending, so only one chain runs.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        this.task = null;
    }
}
