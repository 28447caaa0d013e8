/*
 * Drives UnityReceiver from both ends. The Dart side calls the unity_view channel through
 * Dart.call, while the Unity side calls the receiver's sendMessageToNative and sendBytesToNative
 * directly. Each test launches an activity, records every call sent back to Flutter on the
 * channel, and reads the receiver from the static sUnityReceiver after the launch. The tests cover
 * the face undo/redo history and its limit, saving bytes from Unity under the save path, and
 * building resource paths.
 */
package com.belribex.ouo.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.belribex.ouo.Dart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class UnityReceiverTest {
    private static final String CHANNEL = "com.belribex.unity_view";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FlutterFragmentActivity activity;
    private List<MethodCall> toFlutter;
    private UnityReceiver receiver;

    @Before
    public void setUp() throws Exception {
        activity = Dart.launch().get();
        toFlutter = Dart.listen(activity, CHANNEL);
        receiver = UnityReceiver.sUnityReceiver;
    }

    private JSONObject fromUnity(String methodName) throws Exception {
        return new JSONObject(receiver.sendMessageToNative("{\"methodName\":\"" + methodName + "\"}"));
    }

    /**
     * optString with a null fallback turns a missing faceData into null, so a state with nothing
     * to restore is asserted as null.
     */
    private static void assertState(JSONObject state, boolean canUndo, boolean canRedo, String faceData) {
        assertEquals(canUndo, state.optBoolean("canUndo"));
        assertEquals(canRedo, state.optBoolean("canRedo"));
        assertEquals(faceData, state.optString("faceData", null));
    }

    /**
     * Idles the main looper first, because the calls to Flutter are only seen after queued work
     * runs. It then checks the last recorded call and returns its argument map.
     */
    private Map<?, ?> lastToFlutter(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        MethodCall call = toFlutter.get(toFlutter.size() - 1);
        assertEquals(method, call.method);
        return (Map<?, ?>) call.arguments;
    }

    @Test
    public void faceHistoryAnswersUnityAndForwardsToFlutter() throws Exception {
        Dart.call(activity, CHANNEL, "initFaceUnRedoManager", "peopleData", "s0");
        Dart.call(activity, CHANNEL, "addFaceHistory", "peopleData", "s1");
        Dart.call(activity, CHANNEL, "addFaceHistory", "peopleData", "s2");

        // The history is s0, s1, s2 with s2 current, so one undo gives s1 with both undo and redo
        // possible.
        assertState(fromUnity("faceUndo"), true, true, "s1");
        assertEquals("faceUndo", lastToFlutter("sendMessageToFlutter").get("methodName"));
        // The second undo reaches s0, the oldest state, so undo is no longer possible.
        assertState(fromUnity("faceUndo"), false, true, "s0");
        assertState(fromUnity("faceUndo"), false, true, null);
        assertState(fromUnity("faceRedo"), true, true, "s1");
        // A new state drops the one that could be redone.
        Dart.call(activity, CHANNEL, "addFaceHistory", "peopleData", "s3");
        // After s3 the history is s0, s1, s3 with nothing to redo, so redo returns no data. The
        // next undo steps back from s3 to s1.
        assertState(fromUnity("faceRedo"), true, false, null);
        assertState(fromUnity("faceUndo"), true, true, "s1");
        assertState(fromUnity("faceUpdate"), true, false, null);

        // paramsStr is a JSON string inside the JSON message. It is expected to reach Flutter as a
        // map under paramsDict, under the name unityUpdateDressComplete, while Unity gets null
        // back.
        assertNull(receiver.sendMessageToNative(
                "{\"methodName\":\"unityInitComplete2\",\"paramsStr\":\"{\\\"level\\\":3}\"}"));
        Map<?, ?> sent = lastToFlutter("sendMessageToFlutter");
        assertEquals("unityUpdateDressComplete", sent.get("methodName"));
        assertEquals(3, ((Map<?, ?>) sent.get("paramsDict")).get("level"));
    }

    @Test
    public void faceHistoryKeepsFifteenStates() throws Exception {
        Dart.call(activity, CHANNEL, "initFaceUnRedoManager", "peopleData", "s0");
        for (int i = 1; i <= 15; i++) {
            Dart.call(activity, CHANNEL, "addFaceHistory", "peopleData", "s" + i);
        }
        // s0 plus fifteen additions make sixteen states, and with fifteen kept s0 is dropped.
        // Thirteen undos from s15 therefore give s14 down to s2, and the last reaches s1, where
        // undo stops.
        for (int i = 14; i > 1; i--) {
            assertState(fromUnity("faceUndo"), true, true, "s" + i);
        }
        assertState(fromUnity("faceUndo"), false, true, "s1");
    }

    @Test
    public void bytesFromUnityAreSavedAndTheirPathSentToFlutter() throws Exception {
        File dir = folder.getRoot();
        Dart.call(activity, CHANNEL, "setFileSavePath", "fileSavePath", dir.getPath());

        byte[] raw = {1, 2, 3, 4, 5, 6, 7, 8};
        // Raw bytes are written unchanged to a .bin file in the save folder. Flutter gets the path
        // together with the width, height and flag taken from the JSON.
        receiver.sendBytesToNative("face", raw, raw.length, "{\"isRawImage\":true,\"width\":4,\"height\":2}");
        Map<?, ?> sent = lastToFlutter("sendBytesToFlutter");
        File saved = new File((String) sent.get("path"));
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".bin"));
        assertArrayEquals(raw, Files.readAllBytes(saved.toPath()));
        assertEquals(true, sent.get("isRawImage"));
        assertEquals(4, sent.get("width"));
        assertEquals(2, sent.get("height"));

        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Without isRawImage the bytes are treated as an encoded image and land in a .png file
        // that decodes to the same 4 by 2 size.
        receiver.sendBytesToNative("face", png.toByteArray(), png.size(), "{\"width\":4,\"height\":2}");
        sent = lastToFlutter("sendBytesToFlutter");
        String pngPath = (String) sent.get("path");
        assertTrue(pngPath.endsWith(".png"));
        assertEquals(false, sent.get("isRawImage"));
        Bitmap read = BitmapFactory.decodeFile(pngPath);
        assertEquals(4, read.getWidth());
        assertEquals(2, read.getHeight());

        // A save folder that does not exist makes the write fail, yet Flutter is still called,
        // with an empty path. This holds for raw bytes, for encoded bytes and for a null JSON.
        receiver.setFileSavePath(new File(dir, "missing").getPath());
        receiver.sendBytesToNative("face", raw, raw.length, "{\"isRawImage\":true}");
        assertEquals("", lastToFlutter("sendBytesToFlutter").get("path"));
        receiver.sendBytesToNative("face", png.toByteArray(), png.size(), null);
        assertEquals("", lastToFlutter("sendBytesToFlutter").get("path"));
    }

    @Test
    public void resourcePathIsBuiltUnderTheSavePath() {
        Dart.call(activity, CHANNEL, "setFileSavePath", "fileSavePath", "/data/res");
        // The path is the save path, then the first number as a folder, then the second number
        // with .dat, so 3 and 7 give /data/res/3/7.dat.
        assertEquals("/data/res/3/7.dat", receiver.getResData(3, 7));
    }
}
