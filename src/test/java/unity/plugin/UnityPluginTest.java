/*
 * Exercises the Unity plugin through the in-process Flutter engine. Creating a unity_view platform
 * view puts the one UnityPlayerView into a container in the activity's content, and later views
 * reuse that player. postMessage, pause and resume on the channel drive the player, and leaving
 * the activity releases it. The tearDown releases the player and clears the static message list
 * between tests.
 */
package unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.ouo.Dart;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    private static final String CHANNEL = "com.belribex.unity_view";

    @After
    public void tearDown() {
        UnityHolder.releasePlayer();
        UnityPlayer.sentMessages.clear();
    }

    /**
     * Plays the Dart side creating a view: the registry calls the plugin's factory with the
     * activity and adds the view to the activity's content.
     */
    private static PlatformView createView(FlutterFragmentActivity activity, int id) {
        PlatformViewRegistry registry = activity.getFlutterEngine().getPlatformViewRegistry();
        return registry.create(CHANNEL, id, new HashMap<String, Object>());
    }

    @Test
    public void dartViewShowsThePlayerAndLaterViewsReuseIt() throws Exception {
        FlutterFragmentActivity activity = Dart.launch().get();
        PlatformView first = createView(activity, 1);

        UnityPlayerView player = UnityHolder.getReadyPlayer();
        assertNotNull(player);
        ViewGroup container = (ViewGroup) first.getView();
        assertSame(player, container.getChildAt(0));
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertTrue(player.running);

        // Once the player's surface exists, every view over it is removed.
        player.addView(new View(activity));
        // Robolectric makes no real surface, so the test calls each registered SurfaceHolder
        // callback itself.
        SurfaceView surface = (SurfaceView) player.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(1, player.getChildCount());
        assertSame(surface, player.getChildAt(0));

        // Advancing two seconds lets the repeating timer finish: its task is cleared after at
        // least ten runs. By then the status bar should use the light flag and the navigation bar
        // should be white.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(UnityHolder.timer.task);
        assertTrue(UnityHolder.timer.getCount() >= 10);
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());

        PlatformView second = createView(activity, 2);
        assertSame(player, ((ViewGroup) second.getView()).getChildAt(0));
        // Disposing a later view removes only its container. The player stays ready and
        // undestroyed, so views share it and none owns it.
        activity.getFlutterEngine().getPlatformViewRegistry().dispose(2);
        assertSame(player, UnityHolder.getReadyPlayer());
        assertFalse(player.destroyed);
    }

    @Test
    public void unityChannelDrivesThePlayer() throws Exception {
        FlutterFragmentActivity activity = Dart.launch().get();
        Object[] post = {"gameObject", "Face", "methodName", "load", "message", "m1"};
        // With no view yet, postMessage still answers true but reaches no scene. Once a view
        // exists, the same call is recorded as gameObject.methodName:message.
        assertEquals(true, Dart.call(activity, CHANNEL, "postMessage", post).value);
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        createView(activity, 1);
        Dart.call(activity, CHANNEL, "postMessage", post);
        assertEquals(Collections.singletonList("Face.load:m1"), UnityPlayer.sentMessages);

        UnityPlayerView player = UnityHolder.getPlayer();
        assertEquals(true, Dart.call(activity, CHANNEL, "pause").value);
        assertFalse(player.running);
        assertEquals(true, Dart.call(activity, CHANNEL, "resume").value);
        assertTrue(player.running);

        String[][] methodsAndKeys = {
                {"setFileSavePath", "fileSavePath"},
                {"initFaceUnRedoManager", "peopleData"},
                {"addFaceHistory", "peopleData"},
        };
        // For each setter, an empty value should answer an error with no value, and a non-empty
        // one should answer true.
        for (String[] methodAndKey : methodsAndKeys) {
            Dart.Answer empty = Dart.call(activity, CHANNEL, methodAndKey[0], methodAndKey[1], "");
            assertNotNull(methodAndKey[0], empty.error);
            assertNull(empty.value);
            assertEquals(true, Dart.call(activity, CHANNEL, methodAndKey[0], methodAndKey[1], "x").value);
        }
        assertTrue(Dart.call(activity, CHANNEL, "kill").notImplemented);
    }

    @Test
    public void leavingTheActivityReleasesThePlayerWithoutKillingIt() throws Exception {
        ActivityController<FlutterFragmentActivity> controller = Dart.launch();
        createView(controller.get(), 1);
        // Held in a local, since UnityHolder.getPlayer returns null once the activity is gone.
        UnityPlayerView player = UnityHolder.getPlayer();
        RepeatTimer timer = UnityHolder.timer;
        assertNotNull(timer.task);

        // Destroying the activity should destroy the player without killing it, clear the timer's
        // task, and reset UnityHolder's player and ready flag.
        controller.pause().stop().destroy();

        assertTrue(player.destroyed);
        assertFalse(player.killed);
        assertNull(timer.task);
        assertNull(UnityHolder.getPlayer());
        assertFalse(UnityHolder.ready);
    }
}
