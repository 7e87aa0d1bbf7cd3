/*
 * Drives the whole launch path. A launcher Intent builds SplashActivity, and the main looper is
 * advanced two seconds so the splash can start its next activity. That Intent then builds
 * MainActivity with window focus, and Login is called on the static bridge as Lua would. Each
 * stage prints what the screen holds. Play-time reports are first pointed at a local ReportServer,
 * which is stopped at the end.
 */
package com.beltavo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeza.sdk.utils.LogoWindowItem;
import com.dalmeza.utils.ViewConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.ReportServer;

/**
 * Starts the app as Android would, from its launcher activity, with the report server's
 * stand-in on this machine, and prints what it shows and what reaches Lua. Not part of the test
 * suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private static void show(Activity activity) {
        // The content frame's first child is the layout the activity set; null means the activity
        // set none of its own.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " shows "
                + (content == null ? "the game's own view (the engine is not part of this build)" : content));
    }

    @Test
    public void start() throws Exception {
        ReportServer server = ReportServer.start(0);
        // online_v2 is a shared static, so this makes every play-time report in this run go to the
        // local server.
        ViewConstants.online_v2 = server.url();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[screen] SplashActivity finished: " + splash.isFinishing() + ", opened " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
        show(main);

        System.out.println("[game] Lua calls Login");
        MainActivity.sdk.Login(new JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("[screen] floating account icon shown: " + LogoWindowItem.hasview);
        // Polls at most 100 times 20 ms, about 2 s of wall time, and stops early once a report is
        // recorded; it moves on without failing if none arrives.
        for (int i = 0; i < 100 && server.reports.isEmpty(); i++) {
            Thread.sleep(20);
        }
        server.stop();
    }
}
