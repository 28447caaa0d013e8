/*
 * Unity player subclass whose kill override has an empty body, so calling kill has no effect.
 */
package unity.plugin;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerView extends UnityPlayer {
    public UnityPlayerView(Context context) {
        super(context);
    }

    @Override
    public void kill() {
        // 不要kill进程
    }
}
