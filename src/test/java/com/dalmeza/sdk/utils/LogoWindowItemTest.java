/*
 * Before each test MainActivity is built with window focus, Login is called and the looper runs
 * two seconds so the floating icon is added to the window. The icon's static views are reached by
 * field name through SdkState.getStatic, and touches are dispatched straight to its root view as
 * raw MotionEvents. The tests cover adding the icon once, toggling its menu by tap, opening pages
 * in InAppBrowserActivity, dragging and docking, and removal by long press.
 */
package com.dalmeza.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltavo.sdk.MainActivity;
import com.dalmeza.sdk.main.DgameSdk;
import com.dalmeza.utils.ViewConstants;
import com.navercorp.nng.android.sdk.InAppBrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import testsupport.SdkState;

/**
 * The floating account icon shown after login, its menu and the in-app browser it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoWindowItemTest {
    private MainActivity activity;

    @Before
    public void loginOnFocusedGameScreen() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        MainActivity.sdk.Login(new JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void reset() {
        SdkState.reset();
    }

    private static LinearLayout view(String name) {
        return (LinearLayout) SdkState.getStatic(LogoWindowItem.class, name);
    }

    /** Sends a touch at raw position (x, y) to the icon's window. */
    private static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A freshly obtained event has equal raw and local coordinates, so (x, y) serves as the
        // screen position; the last argument 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view("myview").dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    private static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void iconIsAddedOnceAndItsMenuOpensAPage() {
        assertTrue(LogoWindowItem.hasview);
        // A second start must not add the view again (the window manager would throw)
        LogoWindowItem.getInstants(activity).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view("myview").isAttachedToWindow());

        LinearLayout menu = view("myviewiconmanager");
        assertEquals(View.GONE, menu.getVisibility());
        // A down and up at the same spot count as a tap: the first tap shows the menu and the
        // second hides it.
        tap(10, 10);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(10, 10);
        assertEquals(View.GONE, menu.getVisibility());

        // Child 2 is the fans entry, after account and gift.
        menu.getChildAt(2).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels in the Intent's URL extra.
        assertEquals(ViewConstants.fans_url, page.getStringExtra("URL"));
    }

    @Test
    public void browserLoadsThePageAndCloses() {
        // Page 1 is the account page, so the browser must load account_url.
        DgameSdk.accountManager(activity, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        InAppBrowserActivity browser = Robolectric.buildActivity(InAppBrowserActivity.class, page).setup().get();
        // webView and closeButton are read as fields of the activity; Robolectric's WebView shadow
        // records the last URL loaded.
        assertEquals(ViewConstants.account_url, shadowOf(browser.webView).getLastLoadedUrl());

        browser.closeButton.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void dragShowsHelpAndDocksAtTheLeftEdge() {
        // The first tap opens the menu, so the drag below must also close it.
        tap(10, 10);
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        // The move from (200, 300) to (260, 360), 60 px on each axis, is handled as a drag and
        // shows the help dialog.
        touch(MotionEvent.ACTION_MOVE, 260, 360);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());

        // Released at x = 20, near the left edge, the window docks at x = 0 and the menu closes.
        touch(MotionEvent.ACTION_UP, 20, 360);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view("myview").getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(View.GONE, view("myviewiconmanager").getVisibility());
        ImageView icon = (ImageView) SdkState.getStatic(LogoWindowItem.class, "myviewicon");
        // Alpha is the top byte of an ARGB pixel; a value below 255 means the docked icon is drawn
        // partly transparent.
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1) >>> 24 < 255);
    }

    @Test
    public void longPressRemovesTheIcon() throws InterruptedException {
        LogoWindowItem shown = LogoWindowItem.getInstants(activity);
        // Held 1.6 s between down and up, the press is handled as a long press.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // The press is timed with the wall clock
        Thread.sleep(1600);
        touch(MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LogoWindowItem.hasview);
        assertFalse(view("myview").isAttachedToWindow());
        // Removal also drops the stored instance, so getInstants builds a new one.
        assertNotSame(shown, LogoWindowItem.getInstants(activity));
    }
}
