/*
 * Checks the launch path under Robolectric. SplashActivity shows a logo and, once the main looper
 * has run, starts MainActivity and finishes; a launch brought to front only finishes. Both paths
 * log first_open. Building MainActivity starts AppsFlyer once, and its pause and resume hide and
 * show the floating icon that Login brings up.
 */
package com.beltavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.appsflyer.AppsFlyerLib;
import com.dalmeza.sdk.utils.LogoWindowItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testsupport.SdkState;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * SdkState holds state kept in statics, so it is cleared after every test; without this, one
     * test's events and login would show up in the next.
     */
    @After
    public void reset() {
        SdkState.reset();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void launcherShowsLogoThenOpensGameScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        ImageView logo = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(logo.getDrawable());
        // Nothing is started during setup, so the switch to MainActivity is posted to the main
        // looper rather than done in onCreate.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(SdkState.events().contains("first_open"));
    }

    @Test
    public void broughtToFrontFinishesAtOnce() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that reopens a task already running, so
        // the splash finishes without starting a second MainActivity.
        Intent intent = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue("the launch hook still counts it", SdkState.events().contains("first_open"));
    }

    @Test
    public void gameScreenHandsItsLifecycleToTheBridge() throws Exception {
        // The count is read before building so the check covers only this activity's start, not
        // starts left over from earlier tests in the same process.
        int launches = AppsFlyerLib.getInstance().launches;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.windowFocusChanged(true);
        assertEquals("initSdk starts AppsFlyer", launches + 1, AppsFlyerLib.getInstance().launches);

        MainActivity.sdk.Login(new JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(LogoWindowItem.hasview);

        main.pause();
        assertFalse("onPause removes the floating icon", LogoWindowItem.hasview);
        main.resume();
        // The icon comes back only after the looper runs, so resume alone is not enough for the
        // check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("onResume shows it again", LogoWindowItem.hasview);
    }
}
