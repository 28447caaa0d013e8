package unity.plugin;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class UnityViewFactory extends PlatformViewFactory {
    public android.app.Activity activity;

    public UnityViewFactory(android.app.Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String, Object> creationParams = (Map<String, Object>) args;
        return new UnityPlatformView(id, creationParams, activity);
    }
}
