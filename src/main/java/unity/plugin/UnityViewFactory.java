/*
 * Creates Unity platform views for Flutter. The standard codec decodes the creation arguments into
 * a map, and each new view gets that map with the activity captured at construction, not the
 * context Flutter passes in.
 */
package unity.plugin;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class UnityViewFactory extends PlatformViewFactory {
    public Activity activity;

    public UnityViewFactory(Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String, Object> creationParams = (Map<String, Object>) args;
        return new UnityPlatformView(id, creationParams, activity);
    }
}
