/*
 * Boots the app under Robolectric through its launcher intent and prints what startup left behind:
 * the Application and process, the resumed launcher activity, the SDK build fields, a view made by
 * the registered platform-view factory and a channel call's answer. It then tears the activity
 * down and prints whether the holder's player was released. Nothing is asserted; the output is
 * only printed.
 */
package com.belribex.ouo;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import app.context.AppContext;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.platform.PlatformView;
import sdk.SdkInitializer;
import tracking.ActivityTracker;
import unity.plugin.UnityHolder;

/**
 * Starts the app as Android does (README): not one of the tests, run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // AppContext is filled by the Application's onCreate, which Robolectric runs before the
        // test method.
        System.out.println("Application " + AppContext.application.getClass().getName()
                + " in process " + AppContext.getProcessName());
        ActivityController<FlutterFragmentActivity> controller = Dart.launch();
        FlutterFragmentActivity activity = controller.get();
        System.out.println("Launcher activity " + activity.getClass().getName()
                + ", resumed: " + (ActivityTracker.resumedActivity == activity));
        System.out.println("SDK build " + SdkInitializer.buildNumber + ", revision " + SdkInitializer.revision);

        PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry()
                .create("com.belribex.unity_view", 1, new HashMap<String, Object>());
        System.out.println("Unity view " + view.getView().getClass().getSimpleName()
                + " shows " + ((ViewGroup) view.getView()).getChildAt(0).getClass().getSimpleName());
        Dart.Answer answer = Dart.call(activity, "com.belribex.unity_view", "postMessage",
                "gameObject", "Main", "methodName", "Start", "message", "hello");
        System.out.println("postMessage answered " + answer.value);

        // Runs pause, stop and destroy in that order, as the activity would go through on
        // finishing.
        controller.pause().stop().destroy();
        System.out.println("Activity destroyed, player released: " + (UnityHolder.getPlayer() == null));
    }
}
