/*
 * Starts the app as the launcher would and checks the process-wide state that start leaves behind.
 * That covers the application held by AppContext, the SDK build values, both plugin channels
 * answering on the engine, and ActivityTracker following resume and pause. The tearDown releases
 * the Unity player after each test, so a player made here does not carry into the next test.
 */
package com.belribex.ouo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.context.AppContext;
import io.flutter.embedding.android.FlutterFragmentActivity;
import sdk.SdkInitializer;
import tracking.ActivityTracker;
import unity.plugin.UnityHolder;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        UnityHolder.releasePlayer();
    }

    @Test
    public void launcherStartsMainActivityWithBothPlugins() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.application);
        assertTrue(AppContext.application instanceof MainApplication);
        assertSame(AppContext.application, AppContext.getContext());
        assertEquals("com.belribex.ouo", AppContext.getProcessName());

        // The controller is kept rather than only its activity, so the test can pause the activity
        // later.
        ActivityController<FlutterFragmentActivity> controller = Dart.launch();
        FlutterFragmentActivity activity = controller.get();
        assertTrue(activity instanceof MainActivity);
        assertEquals(0, SdkInitializer.buildNumber);
        assertEquals("c67b826", SdkInitializer.revision);

        // Each plugin's channel answers on the engine.
        assertEquals(true, Dart.call(activity, "com.belribex.util/market_helper", "jumpStore",
                "store", "google", "appId", "com.example.game", "review", false).value);
        assertEquals(true, Dart.call(activity, "com.belribex.unity_view", "pause").value);

        // resumedActivity is expected to be the activity after launch and null once it is paused,
        // and pausing alone must not finish the activity.
        assertSame(activity, ActivityTracker.resumedActivity);
        controller.pause();
        assertNull(ActivityTracker.resumedActivity);
        assertFalse(activity.isFinishing());
    }
}
