/*
 * Keeps one Unity player for the whole process in static fields and moves it between views.
 * initPlayer creates it once on the UI thread, parks it as a 1x1 view behind the activity content,
 * marks it ready and calls back. attachToGroup later moves it, full size, into a container view.
 * Each attach or resume restarts a 100 ms timer that reapplies the bar style and window adaptation
 * for ten ticks. releasePlayer destroys the player and resets every field so initPlayer can start
 * over.
 */
package unity.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

/**
 * 全局持有UnityPlayerView
 */
public class UnityHolder {
    /**
     * Set only after the player has been added and resumed. getReadyPlayer and sendMessage hold
     * back until then, so player can be non-null while ready is false.
     */
    public static boolean ready = false;
    public static RepeatTimer timer;
    public static UnityPlayerView player;
    public static UnityPlayerView getPlayer() {
        return player;
    }

    /**
     * Does nothing while timer is null, that is before initPlayer's UI task has run or after
     * releasePlayer.
     */
    public static void postActivityCheck(Activity activity) {
        if(timer == null) {
            return;
        }
        // start resets the tick count and drops any pending tick, so repeated attaches never stack
        // timer chains.
        timer.start(() -> checkActivity(activity));
    }

    public static void addPlayerToActivity(Activity activity) {
        if(player == null) {
            return;
        }
        // A view can have only one parent, so the player is detached from its previous group
        // first.
        if(player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A negative Z keeps the parked player under the activity's other content.
            player.setZ(-1.0f);
        }
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(1, 1);
        activity.addContentView(player, p);
    }

    public static void attachToGroup(ViewGroup group) {
        if (player == null) {
            return;
        }
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        group.addView(player, 0, params); // 需要在background view之前

        player.windowFocusChanged(true);
        player.requestFocus();
        player.resume();
        Activity activity = (Activity) player.getContext();
        postActivityCheck(activity);
    }


    public static void initPlayer(final Activity activity, final ReadyCallback readyCallback) {
        // If a player already exists, the callback fires at once and no second player is created.
        if(player != null) {
            readyCallback.onReady();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player = new UnityPlayerView(activity);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
                // Registers the surface callback before the player is added, so the overlays go
                // once its surface exists.
                removeOverlayViews();
                addPlayerToActivity(activity);
                player.windowFocusChanged(true);
                player.requestFocus();
                player.resume();
                timer = new RepeatTimer(100);
                postActivityCheck(activity);
                ready = true;
                readyCallback.onReady();
            }
        });
    }

    public static void releasePlayer() {
        if(player != null) {
            player.destroy();
        }
        // 停止仍在排队的检查，避免回调时 timer 已为空
        if(timer != null) {
            timer.stop();
        }
        player = null;
        ready = false;
        timer = null;
    }

    public static UnityPlayerView getReadyPlayer() {
        if(!ready) {
            return null;
        }
        return player;
    }

    /**
     * One tick: stops the timer once the activity is finishing or destroyed, otherwise reapplies
     * the bar style. The count is raised before each run, so the timer stops after the tenth run,
     * about one second after start at 100 ms per tick.
     */
    public static void checkActivity(Activity activity) {
        if(activity == null || activity.isFinishing()) {
            timer.stop();
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity == null || activity.isDestroyed())) {
            timer.stop();
            return;
        }

        applyStatusBarStyle(activity);

        if(timer.getCount() >= 10) {
            timer.stop();
        }
    }

    public static void applyStatusBarStyle(Activity activity) {
        StatusBarHelper.StatusBarConfig config = new StatusBarHelper.StatusBarConfig(
                Color.TRANSPARENT,
                StatusBarHelper.BarStyle.DARK,
                Color.WHITE,
                StatusBarHelper.BarStyle.DARK
        );
        // A new helper on each tick: apply sets the styles, refresh resets the layout flags and
        // applies again, then the window adapter clears fullscreen and, with attempt 0, hides the
        // status bar background.
        StatusBarHelper helper = new StatusBarHelper(activity);
        helper.apply(config);
        helper.refresh();
        UnityWindowAdapter.adaptWindow(activity, 0);
    }

    public static void pausePlayer() {
        if(player != null) {
            player.pause();
        }
    }

    public static void resumePlayer() {
        if(player != null) {
            player.resume();
            // Resuming restarts the styling ticks, as attachToGroup does.
            postActivityCheck((Activity) player.getContext());
        }
    }

    public static void sendMessage(String gameObject, String functionName, String message) {
        if(!ready) {
            return;
        }
        UnityPlayer.UnitySendMessage(gameObject, functionName, message);
    }

    public interface ReadyCallback {
        void onReady();
    }


    /**
     * Looks only at the first SurfaceView child. When its surface is created, every child of the
     * player that is not a SurfaceView is removed, walking backwards so a removal does not shift
     * indexes still to be visited.
     */
    public static void removeOverlayViews() {
        int childCount = player.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = player.getChildAt(i);
            if (child instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) child;
                // 在surface创建后移除覆盖在上面的view
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        int childCount = player.getChildCount();
                        for (int i = childCount - 1; i >= 0; i--) {
                            View child = player.getChildAt(i);
                            if(!(child instanceof SurfaceView)) {
                                player.removeView(child);
                            }
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {}
                });
                break;
            }
        }
    }
}
