/*
 * Each test builds MainActivity, takes its static bridge sdk and calls it as Lua would, with a
 * JSONObject argument. Results come back by callback name: Lua.result reads the single result
 * under a name, and Lua.results lists every result of that name in arrival order. The tests cover
 * login and logout, the exit dialog, payment through BillingService, level events, the real-name
 * check and the device id.
 */
package com.beltavo.sdk.SDKMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.beltavo.sdk.MainActivity;
import com.dalmeza.main.YYWMain;
import com.dalmeza.sdk.utils.LogoWindowItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.BillingService;
import testsupport.Lua;
import testsupport.SdkState;

/**
 * The Lua side's calls on the game screen's bridge, and what comes back to Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKYhlmchtAndroidTest {
    /**
     * Kept so a test can drive later lifecycle steps, such as window focus, on the same activity.
     */
    private ActivityController<MainActivity> game;
    private SDKYhlmchtAndroid sdk;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        sdk = MainActivity.sdk;
    }

    @After
    public void reset() {
        SdkState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject order() throws Exception {
        return new JSONObject().put("orderId", "o-1").put("goodId", "g-1").put("goodName", "gems")
                .put("price", 99).put("extInfo", "x");
    }

    @Test
    public void loginThenLogout() throws Exception {
        // Login returns null to its caller; the outcome reaches Lua only through the LoginResult
        // callback.
        assertNull(sdk.Login(new JSONObject()));
        JSONObject login = Lua.result("LoginResult");
        assertEquals(0, login.getInt("code"));
        // getString throws JSONException for a missing key, so this loop fails on an absent key as
        // well as on an empty value.
        for (String key : new String[]{"uid", "userName", "token", "yywtoken", "yywuid", "yywusername"}) {
            assertFalse(key, login.getString(key).isEmpty());
        }

        sdk.Logout(new JSONObject());
        assertEquals(0, Lua.result("LogoutResult").getInt("code"));
        assertNull(YYWMain.mUser);
        // The screen gets focus only after the logout: the icon that login started stays away
        game.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(LogoWindowItem.hasview);
    }

    @Test
    public void exitOnlyReportsAConfirmedExit() throws Exception {
        sdk.Exit(new JSONObject());
        // Each Exit shows a new dialog, so getLatestAlertDialog returns the one just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(Lua.results("ExitResult").isEmpty());

        sdk.Exit(new JSONObject());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, Lua.result("ExitResult").getInt("code"));
    }

    @Test
    public void payNeedsAnAccountAndAPayingBillingService() throws Exception {
        // Three orders trace the rules: with no account the result is code 1; with an account but
        // BillingService not paying, code 1 with its UNPAID message and no purchase event; after
        // setPays(true), code 0 with both purchase events logged.
        sdk.Pay(order());
        assertEquals(1, Lua.result("PayResult").getInt("code"));

        sdk.Login(new JSONObject());
        sdk.Pay(order());
        // Index 1 is the second PayResult, the first after login.
        JSONObject unpaid = Lua.results("PayResult").get(1);
        assertEquals(1, unpaid.getInt("code"));
        assertEquals(BillingService.UNPAID, unpaid.getString("msg"));
        // Price 99 maps to the qq_0.99_goods event, which must only be logged for a paid order.
        assertFalse(SdkState.events().contains("qq_0.99_goods"));

        BillingService.setPays(true);
        sdk.Pay(order());
        assertEquals(0, Lua.results("PayResult").get(2).getInt("code"));
        assertTrue(SdkState.events().containsAll(List.of("qq_0.99_goods", "repeat_purchase")));
    }

    @Test
    public void submitExtraDataLogsEachLevelBracketOnce() throws Exception {
        // Levels 23 and 25 fall in the same bracket of ten, so the second call must not log
        // qq_20_level again.
        sdk.SubmitExtraData(new JSONObject().put("roleId", "r1").put("roleLevel", "23"));
        sdk.SubmitExtraData(new JSONObject().put("roleId", "r1").put("roleLevel", "25"));
        assertEquals(1, Collections.frequency(SdkState.events(), "qq_20_level"));
    }

    @Test
    public void realNameNeedsAnAccount() throws Exception {
        sdk.RealName(new JSONObject());
        assertEquals(1, Lua.result("RealNameResult").getInt("code"));

        sdk.Login(new JSONObject());
        sdk.RealName(new JSONObject());
        JSONObject verified = Lua.results("RealNameResult").get(1);
        assertEquals(0, verified.getInt("code"));
        // Code 0 with msg unverified: the check itself succeeded and msg carries the account's
        // status.
        assertEquals("unverified", verified.getString("msg"));
    }

    @Test
    public void getOaidGivesTheSameDeviceIdEachTime() throws Exception {
        // The first call must give code 0 and a non-empty msg, and the second call's msg must
        // match it, so the id is not remade on each call.
        sdk.GetOaid(new JSONObject());
        sdk.GetOaid(new JSONObject());
        JSONObject first = Lua.results("GetOaidResult").get(0);
        assertEquals(0, first.getInt("code"));
        assertFalse(first.getString("msg").isEmpty());
        assertEquals(first.getString("msg"), Lua.results("GetOaidResult").get(1).getString("msg"));
    }
}
