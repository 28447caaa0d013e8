// Stand-in for Unity's player view (Unity's engine is not in this project and is not rebuilt).
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A SurfaceView where the scene would draw and, over it, one plain placeholder as the player's
 * start-up overlay. It keeps whether it runs and the messages that reached the scene, so a run can
 * read them.
 */
public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage, as "gameObject.methodName:message". */
    public static final List<String> sentMessages = new ArrayList<>();
    public boolean running;
    public boolean destroyed;
    public boolean killed;

    public UnityPlayer(Context context) {
        super(context);
        addView(new SurfaceView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View overlay = new View(context);
        overlay.setBackgroundColor(Color.DKGRAY);
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void windowFocusChanged(boolean hasFocus) {
        // The scene would take or lose input focus here.
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    /** Stops the scene, then kills the player's process, as Unity does. */
    public void destroy() {
        running = false;
        destroyed = true;
        kill();
    }

    public void kill() {
        killed = true;
        System.out.println("UnityPlayer.kill: the player's process would end here");
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + ": " + message);
        sentMessages.add(gameObject + "." + methodName + ":" + message);
    }
}
