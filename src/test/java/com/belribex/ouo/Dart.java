/*
 * Drives the app from the Dart side of its channels: launch builds and resumes whichever activity
 * the launcher intent names, call sends a method call with a map of arguments and gathers the
 * reply in an Answer, and listen registers a handler that records the calls the app sends toward
 * Dart. Each goes through the activity's FlutterEngine and its DartExecutor.
 */
package com.belribex.ouo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the Dart side: starts the app as its launcher does, and calls its channels. */
public final class Dart {
    private Dart() {
    }

    /** The launcher intent's activity, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<FlutterFragmentActivity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and
        // getComponent on the next line would then throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the activity is resumed on
        // return.
        return (ActivityController<FlutterFragmentActivity>) Robolectric.buildActivity(type, launcher).setup();
    }

    public static Answer call(FlutterFragmentActivity activity, String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Reads keysAndValues as alternating name and value, so "store", "oppo" becomes
        // store=oppo; an odd count makes the last read overrun the array and throw, and a name
        // that is not a String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        activity.getFlutterEngine().getDartExecutor().callFromDart(channel, method, arguments, answer);
        return answer;
    }

    /** What the Dart side receives on the channel, in turn; each call answers success. */
    public static List<MethodCall> listen(FlutterFragmentActivity activity, String channel) {
        List<MethodCall> received = new ArrayList<>();
        DartExecutor executor = activity.getFlutterEngine().getDartExecutor();
        executor.setDartMethodCallHandler(channel, (call, result) -> {
            received.add(call);
            result.success(null);
        });
        return received;
    }

    /** A channel call's answer. */
    public static class Answer implements MethodChannel.Result {
        /**
         * value is null both for a success with null and when no reply arrived, so error and
         * notImplemented tell the cases apart.
         */
        public Object value;
        public String error;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the message is kept; the code and details are discarded.
            error = errorMessage;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }
}
