/*
 * Builds MainActivity and drives rewarded ads through two entry points. AdmobUtils reports to a
 * YYWAdApiCallback, recorded here as strings in outcomes; AdmobUtils2 writes a JSON result into a
 * WebView, read back from the last URL it loaded. The count of ads seen is read from Sputils under
 * localsaveadcount.
 */
package com.lanviria.ggcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.beltavo.sdk.MainActivity;
import com.dalmeza.callback.YYWAdApiCallback;
import com.dalmeza.utils.Sputils;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkState;

/**
 * Rewarded ads through AdmobUtils (for the game) and AdmobUtils2 (for a page's script).
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobUtilsTest {
    private Activity activity;
    /**
     * Filled in call order by the callback below, so the checks see both which callbacks ran and
     * how many times.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final YYWAdApiCallback callback = new YYWAdApiCallback() {
        @Override
        public void AdLoadSuccess(String msg) {
            outcomes.add("success");
        }

        @Override
        public void AdLoadFail(String msg) {
            outcomes.add("fail: " + msg);
        }
    };

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() {
        SdkState.reset();
    }

    @Test
    public void preloadedAdPlaysAndCountsTodaysRewards() {
        AdmobUtils.initialize(activity);
        AdmobUtils.loadAdmobRewardedAd(activity, "unit-1", callback);
        // Loading stores the ad in mRewardedAds under its unit id, so the next call finds it
        // preloaded.
        assertTrue(AdmobUtils.mRewardedAds.containsKey("unit-1"));

        AdmobUtils.loadAdmobAndShowAdmobRewardedAd(activity, "unit-1", callback);
        assertEquals(List.of("success"), outcomes);
        // Each shown ad raises the saved count by one: 1 here, 2 after the next show.
        assertEquals(1, Sputils.getSPint("localsaveadcount", 0, activity));
        assertTrue(SdkState.events().containsAll(List.of("af_ad_view", "Ad_1")));
        assertTrue("dismissal preloads the next ad", AdmobUtils.mRewardedAds.containsKey("unit-1"));

        AdmobUtils.loadAdmobAndShowAdmobRewardedAd(activity, "unit-1", callback);
        assertEquals(2, Sputils.getSPint("localsaveadcount", 0, activity));
    }

    @Test
    public void emptyUnitIdFailsToLoad() {
        AdmobUtils.loadAdmobAndShowAdmobRewardedAd(activity, "", callback);
        assertEquals(1, outcomes.size());
        // The failure message must not be empty: "fail: " alone is 6 characters.
        assertTrue(outcomes.get(0).startsWith("fail: ") && outcomes.get(0).length() > 6);
    }

    @Test
    public void pageScriptGetsTheRewardOrTheFailure() {
        WebView page = new WebView(activity);
        AdmobUtils2.loadAdmobAndShowAdmobRewardedAd(activity, page, "unit-2");
        // Code 0 in the loaded URL tells the page script the reward was earned; code 1 below, for
        // an empty unit id, tells it loading failed.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"code\":\"0\""));

        AdmobUtils2.loadAdmobRewardedAd(activity, page, "");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"code\":\"1\""));

        // Reading launches first makes the check count only the launch made by test.
        int launches = MediationTestSuite.launches;
        AdmobUtils2.test(activity);
        assertEquals(launches + 1, MediationTestSuite.launches);
    }
}
