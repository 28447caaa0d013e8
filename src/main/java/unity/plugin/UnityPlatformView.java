/*
 * Flutter platform view that wraps a UnityContainerView for one activity. The container is built
 * in the constructor and handed the shared Unity player at once if it is ready, otherwise after
 * UnityHolder.initPlayer calls back. dispose leaves the shared player untouched so later views can
 * reuse it.
 */
package unity.plugin;

import android.app.Activity;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class UnityPlatformView implements PlatformView {
    public Activity activity;
    public UnityContainerView view;

    public UnityPlatformView(int id, Map<String, Object> params, Activity activity) {
        this.activity = activity;
        this.view = this.createView();
    }

    @Override
    public void dispose() {
        System.out.println("unity widget被dispose了，但不会释放unity的东西");
    }

    @Override
    public View getView() {
        return this.view;
    }

    public final UnityContainerView createView() {
        final UnityContainerView container = new UnityContainerView(activity);
        if(UnityHolder.getReadyPlayer() != null) {
            container.setUnityPlayer(UnityHolder.getReadyPlayer());
        } else {
            UnityHolder.initPlayer(activity, new UnityHolder.ReadyCallback() {
                @Override
                public void onReady() {
                    container.setUnityPlayer(UnityHolder.getReadyPlayer());
                }
            });
        }
        return container;
    }
}
