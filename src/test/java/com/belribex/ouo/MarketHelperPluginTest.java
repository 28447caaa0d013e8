/*
 * Checks jumpStore on the market-helper channel: with only one store package of a brand installed
 * and able to view market links, the call answers true and starts a details link for the app in
 * that package as a new task. Omitting the review argument gives the same result, and an unknown
 * method answers not implemented. tearDown releases the holder's player after each test.
 */
package com.belribex.ouo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.android.FlutterFragmentActivity;
import unity.plugin.UnityHolder;

@RunWith(RobolectricTestRunner.class)
public class MarketHelperPluginTest {
    private static final String CHANNEL = "com.belribex.util/market_helper";

    @After
    public void tearDown() {
        UnityHolder.releasePlayer();
    }

    @Test
    public void jumpStoreFallsBackToTheNextStoreOfTheBrand() throws Exception {
        // Only the older of the brand's two stores is installed.
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no registered activity resolves
        // fails, so the store's filter below decides what can start.
        shadowOf(app).checkActivities(true);
        ComponentName store = new ComponentName("com.oppo.market", "com.oppo.market.Details");
        // Matches ACTION_VIEW with the default category and the market scheme, the shape of the
        // details link asserted below.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        FlutterFragmentActivity activity = Dart.launch().get();

        Dart.Answer answer = Dart.call(activity, CHANNEL, "jumpStore",
                "store", "oppo", "appId", "com.example.game", "review", false);

        assertEquals(true, answer.value);
        // getNextStartedActivity takes the oldest recorded start, so each call here sees the next
        // jumpStore's intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.oppo.market", started.getPackage());
        assertEquals("market://details?id=com.example.game", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Without a review argument the plain details link is opened the same way.
        answer = Dart.call(activity, CHANNEL, "jumpStore", "store", "oppo", "appId", "com.example.game");
        assertEquals(true, answer.value);
        assertEquals("com.oppo.market", shadowOf(activity).getNextStartedActivity().getPackage());

        assertTrue(Dart.call(activity, CHANNEL, "openStore").notImplemented);
    }
}
