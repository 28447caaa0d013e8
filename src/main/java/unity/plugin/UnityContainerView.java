package unity.plugin;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a Unity platform view shows; the shared player is moved into it.
 */
public class UnityContainerView extends FrameLayout {
    public UnityContainerView(Context context) {
        super(context);
    }

    public void setUnityPlayer(UnityPlayerView player) {
        UnityHolder.attachToGroup(this);
    }
}
