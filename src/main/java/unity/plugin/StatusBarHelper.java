/*
 * Applies status and navigation bar colours, icon styles and contrast settings to one activity's
 * window, gating each setting by Android API level. A StatusBarConfig holds nullable values, and
 * null means that setting is left unchanged. apply writes the values and remembers the config;
 * refresh first resets the decor view's system UI flags to the stored layout flags and then
 * replays the remembered config. A caller builds a config, calls apply, then calls refresh when
 * the flags may have been overwritten.
 */
package unity.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {
    public static class StatusBarConfig {
        public final Integer statusBarColor;

        public final BarStyle statusBarStyle;

        public final Integer navigationBarColor;

        public final BarStyle navigationBarStyle;

        public final Integer navigationBarDividerColor;

        public final Boolean statusBarContrastEnforced;

        public final Boolean navigationBarContrastEnforced;

        /**
         * Short form for colours and styles only; the divider colour and both contrast settings
         * stay null, so apply leaves them alone.
         */
        public StatusBarConfig(Integer statusBarColor, BarStyle statusBarStyle, Integer navigationBarColor, BarStyle navigationBarStyle) {
            this(statusBarColor, statusBarStyle, null, navigationBarColor, navigationBarStyle, null, null);
        }

        public StatusBarConfig(Integer statusBarColor, BarStyle statusBarStyle, Boolean statusBarContrastEnforced, Integer navigationBarColor, BarStyle navigationBarStyle, Integer navigationBarDividerColor, Boolean navigationBarContrastEnforced) {
            this.statusBarColor = statusBarColor;
            this.statusBarStyle = statusBarStyle;
            this.statusBarContrastEnforced = statusBarContrastEnforced;
            this.navigationBarColor = navigationBarColor;
            this.navigationBarStyle = navigationBarStyle;
            this.navigationBarDividerColor = navigationBarDividerColor;
            this.navigationBarContrastEnforced = navigationBarContrastEnforced;
        }
    }

    /**
     * DARK sets the light-bar system UI flag, which asks the system for dark icons over a light
     * bar; LIGHT clears that flag.
     */
    public enum BarStyle {
        LIGHT,
        DARK
    }

    public enum OverlayMode {
        TOP_OVERLAYS,
        BOTTOM_OVERLAYS
    }

    @SuppressLint("ObsoleteSdkInt")
    public void apply(StatusBarConfig config) {
        final Window window = activity.getWindow();
        View decorView = window.getDecorView();

        int android_version = Build.VERSION.SDK_INT;
        // Below API 30, translucent status and navigation are cleared so the window paints the bar
        // backgrounds itself. The drawing flag exists from API 21 and the translucent flags from
        // API 19.
        if(android_version < Build.VERSION_CODES.R) {
            if(android_version >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if(android_version >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        // Status bar style and colour are set only from API 23, where the light-status-bar flag
        // exists.
        if(android_version >= Build.VERSION_CODES.M) {
            if(config.statusBarStyle != null) {
                switch (config.statusBarStyle) {
                    case DARK:
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        // Or-ing into the current flags keeps other system UI bits, such as the
                        // layout flags that refresh restores.
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        break;
                    case LIGHT:
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        break;
                }
            }
            if(config.statusBarColor != null) {
                window.setStatusBarColor(config.statusBarColor);
            }
        }

        // Contrast enforcement exists from API 29, so on older systems a non-null value is
        // ignored.
        if(config.statusBarContrastEnforced != null && android_version >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(config.statusBarContrastEnforced);
        }

        // Navigation bar style needs API 26 for the light-navigation-bar flag. The colour is set
        // in the same block, so below API 26 a navigation colour is ignored as well.
        if(android_version >= Build.VERSION_CODES.O) {
            if(config.navigationBarStyle != null) {
                switch (config.navigationBarStyle) {
                    case DARK:
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                        break;
                    case LIGHT:
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                        break;
                }
            }
            if(config.navigationBarColor != null) {
                window.setNavigationBarColor(config.navigationBarColor);
            }

        }
        if(config.navigationBarDividerColor != null && android_version >= Build.VERSION_CODES.P) {
            window.setNavigationBarDividerColor(config.navigationBarDividerColor);
        }

        if(config.navigationBarContrastEnforced != null && android_version >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(config.navigationBarContrastEnforced);
        }

        // Stored only after every step has run, so refresh replays the last config applied.
        this.config = config;
    }

    /**
     * setSystemUiVisibility replaces all flags with systemUiFlags and drops any light-bar bits,
     * which is why the config is applied again afterwards. With no config yet, only the layout
     * flags are set.
     */
    public void refresh() {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(systemUiFlags);
        StatusBarConfig c = this.config;
        if(c != null) {
            this.apply(c);
        }
    }

    public final Activity activity;
    public int systemUiFlags;
    public StatusBarConfig config;

    public StatusBarHelper(final Activity activity) {
        this.activity = activity;
        // A stable, fullscreen layout lets content draw behind the status bar; refresh writes
        // these flags.
        systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
