/*
 * Adjusts an activity window around the Unity player. It clears the fullscreen flag and, on
 * attempt 0, sets translucent status and hides the decor view's statusBarBackground child in a
 * task posted to the decor view. Finding that child tags the decor view; checkAndAdapt, which the
 * resume hooks call on attempt 0, repeats the adaptation only for windows already tagged.
 * adaptWindow and checkAndAdapt first return when the activity is finishing, destroyed or has no
 * window.
 */
package unity.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class UnityWindowAdapter {
    /**
     * 适配Unity的unity的FLAG_FULLSCREEN
     */

    public static void clearFullscreenFlag(Window window) {
        System.out.println("适配 Unity FLAG_FULLSCREEN");
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 适配Unity的JNIBridge vsysui
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void applyUnityAdaptation(final Window window) {
        System.out.println("适配 Unity JNIBridge vsysui");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Posted, so the search runs after the current call returns, on the decor view's thread.
        window.getDecorView().post(new Runnable() {
            @Override
            public void run() {
                hideStatusBarBackground(window);
            }
        });

    }

    public static void onPostResume(Activity activity, int attemptCount) {
        if (attemptCount == 0) {
            checkAndAdapt(activity, "onPostResume");
        }
    }

    public static void onResume(Activity activity, int attemptCount) {
        if (attemptCount == 0) {
            checkAndAdapt(activity, "onResume");
        }
    }

    /**
     * 隐藏statusBarBackground
     */
    public static void hideStatusBarBackground(Window window) {
        View decorView = window.getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }

        ViewGroup parentGroup = (ViewGroup) decorView;
        // Only direct children of the decor view are searched. The first one whose id entry name
        // is statusBarBackground is made transparent and invisible.
        for (int i = 0; i < parentGroup.getChildCount(); i++) {
            View child = parentGroup.getChildAt(i);
            int viewId = child.getId();

            // 检查是否为 statusBarBackground View
            if (viewId != ViewGroup.NO_ID) {
                String resName = child.getResources().getResourceEntryName(viewId);
                if ("statusBarBackground".equals(resName)) {
                    child.setBackgroundColor(Color.TRANSPARENT);
                    child.setVisibility(View.INVISIBLE);
                    // The tag sits on the decor view itself; findViewWithTag in checkAndAdapt also
                    // checks the view it starts from, so it matches.
                    parentGroup.setTag("unity_adapted");    // 标记为已找到并隐藏
                    break;
                }
            }
        }
    }
    @SuppressLint("ObsoleteSdkInt")
    public static void checkAndAdapt(Activity activity, String activity_method) {
        // 1. 基础状态拦截
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        // 2. 仅在 Activity 存活时，才去读取 Window
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // 3. 已标记过的窗口重新适配
        View decorView = window.getDecorView();
        if (decorView.findViewWithTag("unity_adapted") != null) {
            System.out.println(activity_method + " 找到 unity_adapted");
            applyUnityAdaptation(window);
        } else {
            System.out.println(activity_method + " 没找到 unity_adapted");
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void adaptWindow(Activity activity, int attemptCount) {
        // 1. 基础状态拦截
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        clearFullscreenFlag(window);
        // Only attempt 0 sets translucent status and hides the bar background; any other attempt
        // only clears fullscreen. UnityHolder passes 0 on every tick.
        if (attemptCount == 0 ) {
            applyUnityAdaptation(window);

        }
    }
}
