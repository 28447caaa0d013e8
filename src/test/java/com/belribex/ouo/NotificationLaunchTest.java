package com.belribex.ouo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationLaunchTest {
    /**
     * Runs only onCreate, so anything the activity starts or finishes has to happen during
     * creation.
     */
    private static NotificationLaunchActivity open(Intent intent) {
        return Robolectric.buildActivity(NotificationLaunchActivity.class, intent).create().get();
    }

    @Test
    public void notificationLinkStartsMainActivityAndFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ahap://notification/x"));
        // Asks the package manager which activity handles the link, so the intent filter is
        // checked as well as the activity's code.
        assertEquals(NotificationLaunchActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);

        NotificationLaunchActivity activity = open(link);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link.getData(), started.getData());
        // The flags are compared exactly, so any extra flag on the forwarded intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLinksOnlyFinish() {
        Intent[] others = {
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://notification/x")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("ahap://other/x")),
                new Intent(Intent.ACTION_VIEW),
        };
        for (Intent intent : others) {
            NotificationLaunchActivity activity = open(intent);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }
}
