/*
 * Calls AppFlyUtils directly on a built MainActivity and compares the event names SdkState
 * recorded, in order, with an expected list; the AppsFlyerLib instance's own event list is checked
 * for the uid. Retention is driven by writing the install and last-sent times into the
 * MyPreferences file instead of waiting for days.
 */
package com.dalmeza.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.beltavo.sdk.MainActivity;
import com.dalmeza.domain.YYWUser;
import com.dalmeza.main.YYWMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.SdkState;

/**
 * The analytics events that AppFlyUtils logs, as the game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlyUtilsTest {
    /**
     * One hour in milliseconds; the 1000L makes this and the products below long, matching
     * System.currentTimeMillis().
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() {
        SdkState.reset();
    }

    @Test
    public void eventsAreLoggedWithTheSignedInUid() {
        YYWMain.mUser = new YYWUser();
        YYWMain.mUser.uid = "u-7";
        // payevent with 100 logs nothing and with 99 logs qq_0.99_goods; each payrepeat logs
        // repeat_purchase, while the second firstOpen logs nothing, giving four events.
        AppFlyUtils.payevent(activity, "100");
        AppFlyUtils.payevent(activity, "99");
        AppFlyUtils.payrepeat(activity, "o-1");
        AppFlyUtils.payrepeat(activity, "o-2");
        AppFlyUtils.firstOpen(activity);
        AppFlyUtils.firstOpen(activity);

        assertEquals(List.of("qq_0.99_goods", "repeat_purchase", "repeat_purchase", "first_open"), SdkState.events());
        // The first event's values carry the signed-in uid, u-7, under af_customer_user_id.
        assertEquals("u-7", AppsFlyerLib.getInstance().events.get(0).values.get("af_customer_user_id"));
    }

    @Test
    public void levelEventSendsEachHigherBracketOnce() {
        // A level logs its bracket of ten only when it is above every bracket logged so far: 3
        // logs nothing, 12 logs 10, 15 is still 10, 35 logs 30, 23 is below 30, and 47 logs 40.
        for (String level : new String[]{"3", "12", "15", "35", "23", "47"}) {
            AppFlyUtils.levelevent(activity, level);
        }
        assertEquals(List.of("qq_10_level", "qq_30_level", "qq_40_level"), SdkState.events());
    }

    @Test
    public void retentionIsSentOnceADayFromTheDayAfterInstall() {
        AppFlyUtils.retention(activity);
        AppFlyUtils.retention(activity);
        assertTrue("the install day sends nothing", SdkState.events().isEmpty());

        // Moving installTime back 30 hours puts install more than a day ago, so the first call
        // sends retention and the second call, on the same day, does not.
        activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putLong("installTime", System.currentTimeMillis() - 30 * HOUR).commit();
        AppFlyUtils.retention(activity);
        AppFlyUtils.retention(activity);
        assertEquals(List.of("retention"), SdkState.events());

        // A last-sent time 25 hours ago counts as a new day, so one more retention is sent.
        activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putLong("putUpDateTime", System.currentTimeMillis() - 25 * HOUR).commit();
        AppFlyUtils.retention(activity);
        assertEquals(List.of("retention", "retention"), SdkState.events());
    }
}
