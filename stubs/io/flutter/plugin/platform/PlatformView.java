// Stand-in for Flutter's engine (its Android embedding is not served here).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
