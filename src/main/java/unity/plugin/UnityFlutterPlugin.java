/*
 * Connects Flutter to the embedded Unity player. On engine attach it keeps the plugin binding. On
 * activity attach it registers the platform view factory and a method channel under the same id,
 * and hands that channel to UnityReceiver. Calls on the channel do one of three things: pass a
 * file path or peopleData strings to the shared UnityReceiver, send messages into Unity, or pause
 * and resume the player through UnityHolder. Leaving the activity releases the player.
 */
package unity.plugin;

import android.text.TextUtils;

import com.belribex.ouo.unity.UnityReceiver;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class UnityFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /// flutter接入插件提供的工具，该工具用于管理各类资源，包括二进制消息分发器(BinaryMessenger)
    public FlutterPluginBinding pluginBinding;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        pluginBinding = binding;
        System.out.println("unity onAttachedToEngine");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        System.out.println("unity onDetachedFromEngine");
    }
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each case answers result exactly once: error for a missing or empty required argument,
        // success(true) otherwise, and notImplemented for unknown methods.
        switch (call.method){
            case("setFileSavePath"):
                // call.argument gives null when the key is absent; TextUtils.isEmpty rejects both
                // null and an empty string before UnityReceiver is touched.
                String fileSavePath = call.argument("fileSavePath");
                if (TextUtils.isEmpty(fileSavePath)) {
                    result.error("", "【fileSavePath】参数不能为空", null);
                } else {
                    UnityReceiver.sUnityReceiver.setFileSavePath(fileSavePath);
                    result.success(true);
                }
                break;
            case("initFaceUnRedoManager"):
                String peopleData_init = call.argument("peopleData");
                if (TextUtils.isEmpty(peopleData_init)) {
                    result.error("", "【peopleData】参数不能为空", null);
                } else {
                    UnityReceiver.sUnityReceiver.initFaceUnRedoManager(peopleData_init);
                    result.success(true);
                }
                break;
            case("addFaceHistory"):
                String peopleData_add = call.argument("peopleData");
                if (TextUtils.isEmpty(peopleData_add)){
                    result.error("", "【peopleData】参数不能为空", null);
                }else{
                    UnityReceiver.sUnityReceiver.addFaceHistory(peopleData_add);
                    result.success(true);
                }
                break;
            case("postMessage"):
                // These arguments pass unchecked. UnityHolder.sendMessage does nothing until the
                // player is ready, and success is returned either way.
                String gameObject = call.argument("gameObject");
                String methodName = call.argument("methodName");
                String message = call.argument("message");
                UnityHolder.sendMessage(gameObject,methodName,message);
                result.success(true);
                break;
            case("pause"):
                System.out.println("暂停unity");
                UnityHolder.pausePlayer();
                result.success(true);
                break;
            case("resume"):
                System.out.println("继续unity");
                UnityHolder.resumePlayer();
                result.success(true);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        System.out.println("unity onAttachedToActivity");
        // 注册Unity控件，当flutter控件中需要放入Unity时，会通过该viewId动态创建元素
        pluginBinding.getPlatformViewRegistry().registerViewFactory("com.belribex.unity_view",
                    new UnityViewFactory(binding.getActivity()));

            // The channel shares its id with the view factory and gets a new plugin instance as
            // its handler.
            MethodChannel methodChannel = new MethodChannel(pluginBinding.getFlutterEngine().getDartExecutor(),"com.belribex.unity_view");
            methodChannel.setMethodCallHandler(new UnityFlutterPlugin());

        new UnityReceiver(methodChannel);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        System.out.println("unity destroy");
        // Losing the activity destroys the shared player, so the next platform view has to create
        // a new one.
        UnityHolder.releasePlayer();
    }
}
