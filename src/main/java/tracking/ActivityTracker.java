package tracking;

import android.app.Activity;

/**
 * Holds the activity that is resumed; null while none is.
 */
public class ActivityTracker {
    public static Activity resumedActivity;

    public static void onResume(Activity activity) {
        ActivityTracker.resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        ActivityTracker.resumedActivity = null;
    }
}
