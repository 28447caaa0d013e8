/*
 * Flutter host activity that registers the generated plugins and sets build metadata when the
 * engine is configured, and reports pause and resume to ActivityTracker and UnityWindowAdapter.
 */
package com.belribex.ouo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import sdk.SdkInitializer;
import tracking.ActivityTracker;
import unity.plugin.UnityWindowAdapter;

/**
 * 主入口Activity
 */
public class MainActivity extends FlutterFragmentActivity {

    public static void startMainActivity(Activity activity, Uri data) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward,
        // the activities above it are cleared, and it receives the Uri through onNewIntent instead
        // of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(data);
        activity.startActivity(intent);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        initSdk();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        UnityWindowAdapter.onPostResume(this, 0);
    }

    @Override
    public void onResume() {
        // UnityWindowAdapter is notified before super.onResume, and the tracker after it.
        UnityWindowAdapter.onResume(this, 0);
        super.onResume();
        ActivityTracker.onResume(this);
    }

    public final void initSdk() {
        // Build number and revision are fixed values, set again on every engine configuration.
        SdkInitializer.setBuildNumber(Integer.valueOf("0"));
        SdkInitializer.setRevision("c67b826");
    }
}
