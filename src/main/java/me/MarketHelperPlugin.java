/*
 * Bridges a Flutter method channel to MarketLauncher so Dart code can open an app store page.
 * Engine attachment registers this object as the channel's handler, and detachment removes it. The
 * activity callbacks keep the shared activity field pointing at the current Activity. The only
 * supported call, "jumpStore", reads its arguments, hands them to openStore with that Activity and
 * replies with the boolean it returns.
 */
package me;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MarketHelperPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    public MethodChannel channel;
    public Activity activity;


    // FlutterPlugin

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // setupChannel overwrites the activity field with whatever it holds at this moment; the
        // activity callbacks update it afterwards.
        setupChannel(flutterPluginBinding.getBinaryMessenger(), activity);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        teardownChannel();
    }

    // ActivityAware

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared so that a jumpStore call arriving before reattachment makes openStore return
        // false instead of using the old Activity.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }


    // MethodChannel.MethodCallHandler

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("jumpStore".equals(call.method)) {
            String store = call.argument("store");
            String appId = call.argument("appId");
            Boolean review = call.argument("review");
            // Missing store or appId arguments are passed on as null, and openStore then falls
            // back to the device brand and this app's package; a missing review counts as false.
            boolean isSucc = MarketLauncher.openStore(activity, store, appId, Boolean.TRUE.equals(review));
            // True only means some store intent was started without throwing, not that the store
            // page actually showed.
            result.success(isSucc);
        } else {
            result.notImplemented();
        }
    }


    // 工具

    public final void setupChannel(BinaryMessenger messenger, Activity activity) {
        this.activity = activity;
        // The channel name must match the one used on the Dart side, or calls never reach this
        // handler.
        channel = new MethodChannel(messenger, "com.belribex.util/market_helper");
        channel.setMethodCallHandler(this);
    }

    public final void teardownChannel() {
        activity = null;
        // Requires setupChannel to have run first, since channel is dereferenced here.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
