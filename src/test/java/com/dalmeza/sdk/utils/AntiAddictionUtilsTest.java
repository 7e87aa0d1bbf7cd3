/*
 * Each test points ViewConstants.online_v2 at a local ReportServer and puts the old value back
 * afterwards, then logs in through MainActivity's bridge and advances the main looper's clock to
 * fire the reporting timer. Replies come back in real time, so await alternates short wall-clock
 * sleeps with idling until a condition holds. The tests check the fields of each report, that the
 * liveid from the first reply is sent on later ones, that a re-login keeps one timer, and that
 * nothing goes out when reports are closed by meta-data or no account is signed in.
 */
package com.dalmeza.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltavo.sdk.MainActivity;
import com.dalmeza.main.YYWMain;
import com.dalmeza.utils.ViewConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ReportServer;
import testsupport.SdkState;

/**
 * Play-time reports sent to the report server's stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionUtilsTest {
    /**
     * Saved when the test object is made, before start replaces it, so stop can restore the shared
     * static for other test classes.
     */
    private final String onlineV2 = ViewConstants.online_v2;
    private ReportServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = ReportServer.start(0);
        ViewConstants.online_v2 = server.url();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
        ViewConstants.online_v2 = onlineV2;
        SdkState.reset();
    }

    /** Runs the main thread until done holds, for at most 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make up that limit; idling after each sleep lets work posted to the
        // main thread by a reply be handled.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    private static void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Waits for replies in flight, then checks that nothing more was reported. */
    private void assertReports(int count) throws InterruptedException {
        // 300 ms of wall time lets requests already sent reach the server before the count is
        // read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, server.reports.size());
    }

    @Test
    public void reportsEveryIntervalCarryingTheLiveidUntilStopped() throws Exception {
        MainActivity.sdk.Login(new JSONObject());
        // Login alone sends nothing: the first report waits until the looper's clock moves.
        assertTrue(server.reports.isEmpty());

        advance(Duration.ofSeconds(1));
        // The first reply sets mliveid, so waiting on it also waits for that reply to be handled.
        await(() -> !AntiAddictionUtils.mliveid.isEmpty());
        Map<String, String> first = server.reports.get(0);
        assertEquals("10001", first.get("app_id"));
        assertEquals(YYWMain.mUser.yywuid, first.get("uid"));
        assertEquals(YYWMain.mUser.yywtoken, first.get("token"));
        assertEquals("1", first.get("keeplive"));
        // The first report has no liveid yet; from the second on, the one the server returned is
        // carried.
        assertNull(first.get("liveid"));

        advance(Duration.ofMillis(AntiAddictionUtils.upmsgtime));
        await(() -> server.reports.size() == 2);
        assertEquals(AntiAddictionUtils.mliveid, server.reports.get(1).get("liveid"));

        // Stopping sends one final report, the third, and clears ISSTART; two more intervals then
        // pass with no further report.
        AntiAddictionUtils.StopAntiAddiction();
        await(() -> server.reports.size() == 3);
        assertFalse(AntiAddictionUtils.ISSTART);
        advance(Duration.ofMillis(AntiAddictionUtils.upmsgtime * 2L));
        assertReports(3);
    }

    @Test
    public void loggingInAgainBeforeTheNextReportKeepsOneTimer() throws Exception {
        MainActivity.sdk.Login(new JSONObject());
        advance(Duration.ofSeconds(1));
        await(() -> server.reports.size() == 1);
        MainActivity.sdk.Logout(new JSONObject());
        MainActivity.sdk.Login(new JSONObject());
        // The new session reports after 1 s; the old session's next report would be due at 60 s
        advance(Duration.ofMillis(AntiAddictionUtils.upmsgtime));
        // The count is checked exactly, so a timer left running from the first session would show
        // up as extra reports.
        assertReports(3);
    }

    @Test
    public void upmsgoneSendsOneReportWithTheGivenLiveid() throws Exception {
        MainActivity.sdk.Login(new JSONObject());
        // upmsgone sends at once, without waiting for the timer, and carries the liveid it is
        // given.
        AntiAddictionUtils.upmsgone(activity, "live-given");
        await(() -> server.reports.size() == 1);
        assertEquals("live-given", server.reports.get(0).get("liveid"));
    }

    @Test
    public void closeAntiAddictionTurnsReportsOff() throws Exception {
        // Robolectric's mutable package info lets the test set CLOSE_ANTIADDICTION to yes in the
        // manifest meta-data before login.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("CLOSE_ANTIADDICTION", "yes");
        MainActivity.sdk.Login(new JSONObject());
        advance(Duration.ofSeconds(2));
        AntiAddictionUtils.StopAntiAddiction();
        assertReports(0);
    }

    @Test
    public void nothingIsSentWithoutAnAccount() throws Exception {
        // There is no login here, so no account is signed in; starting, a one-off report and
        // stopping must all stay silent.
        AntiAddictionUtils.StartUpMessage(activity);
        advance(Duration.ofSeconds(2));
        AntiAddictionUtils.upmsgone(activity, "live-given");
        AntiAddictionUtils.StopAntiAddiction();
        assertReports(0);
    }
}
