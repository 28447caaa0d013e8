// Stand-in for Flutter's engine (its Android embedding is not served here).
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * View types registered by plugins. The Dart side creates a view of a type with an id: the
 * factory's view goes into the activity's content; disposing it takes it out again.
 */
public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Activity activity;

    /** False when the type is registered already. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        this.activity = null;
    }

    /** The Dart side creates a view. */
    public PlatformView create(String viewTypeId, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("No platform view factory for " + viewTypeId);
        }
        PlatformView view = factory.create(activity, id, args);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.put(id, view);
        return view;
    }

    /** The Dart side disposes a view. */
    public void dispose(int id) {
        PlatformView view = views.remove(id);
        View child = view.getView();
        ((ViewGroup) child.getParent()).removeView(child);
        view.dispose();
    }
}
