/*
 * Singleton through which the game drives the SDK. launchActivityOnCreate and initSdk start
 * analytics. Login fills the shared YYWMain.mUser and schedules the floating icon; pay,
 * doGetVerifiedInfo and onResume all depend on that user. Logout clears the user, removes the icon
 * and reports onLogout on the callback kept from login. onPause removes the icon too, and most
 * other lifecycle methods only log.
 */
package com.dalmeza.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.callback.YYWApiCallback;
import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWPayCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;
import com.dalmeza.impl.AppFlyUtils;
import com.dalmeza.sdk.main.DgameSdk;
import com.dalmeza.sdk.taskutils.TaskTimesToDo;
import com.dalmeza.sdk.utils.AntiAddictionUtils;
import com.dalmeza.sdk.utils.LogoWindowItem;
import com.dalmeza.sdk.xml.GetAssetsutils;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Yayalog;

import standin.BillingService;
import standin.SignInService;

/**
 * The SDK's entry point for the game: launch, account, payment, role data and the activity's
 * lifecycle.
 */
public class DalmeZa {
    /** How long the launch logo shows, in ms. */
    private static final int ANIM_TIME = 1500;
    private static DalmeZa instance;
    private Activity mActivity;
    private YYWUserCallBack mUserCallBack;

    public static DalmeZa getInstance() {
        if (instance == null) {
            instance = new DalmeZa();
        }
        return instance;
    }

    /** The launch hook: every launch is counted for analytics. */
    public void launchActivityOnCreate(Activity activity) {
        // Analytics is initialised with the application context before the launch events are
        // logged.
        AppFlyUtils.AppsFlyerApplicationInit(activity.getApplicationContext());
        AppFlyUtils.firstOpen(activity);
        AppFlyUtils.retention(activity);
    }

    public void launchActivityonOnNewIntent(Intent intent) {
        Yayalog.loger("launchActivityonOnNewIntent");
    }

    /** Shows the SDK logo, then calls onAnimSuccess; onAnimFailed when the logo can't be read. */
    public void anim(Activity activity, final YYWAnimCallBack callBack) {
        // A null bitmap ends the animation with onAnimFailed before the activity's content is
        // touched.
        Bitmap logo = GetAssetsutils.getImageFromAssetsFile("dalmeza_logo.png", activity);
        if (logo == null) {
            callBack.onAnimFailed("logo missing", null);
            return;
        }
        ImageView logoView = new ImageView(activity);
        logoView.setImageBitmap(logo);
        // The logo replaces the activity's whole content view.
        activity.setContentView(logoView);
        // The task body is empty. ANIM_TIME is passed as the delay, and the completion callback
        // reports success with an empty message.
        new TaskTimesToDo().StartTask(new Runnable() {
            @Override
            public void run() {
            }
        }, ANIM_TIME, new TaskTimesToDo.TaskTimesToDoCallback() {
            @Override
            public void onToDoCallback() {
                callBack.onAnimSuccess("", null);
            }
        });
    }

    public void initSdk(Activity activity) {
        mActivity = activity;
        AppFlyUtils.AppsFlyerStart(activity);
    }

    public void login(Activity activity, YYWUserCallBack callBack) {
        // Kept so that a later logout can report onLogout to the same callback.
        mUserCallBack = callBack;
        SignInService.Account account = SignInService.signIn();
        YYWUser user = new YYWUser();
        user.uid = account.uid;
        user.userName = account.userName;
        user.token = account.token;
        user.yywuid = account.serverUid;
        user.yywtoken = account.serverToken;
        user.yywusername = account.serverUserName;
        // Set before onLoginSuccess, so pay and the analytics helpers already see the user from
        // within that callback.
        YYWMain.mUser = user;
        callBack.onLoginSuccess(user, null);
        // After login succeeds, anti-addiction starts and the floating icon is scheduled;
        // LogoWindowItem adds it once the window has focus.
        AntiAddictionUtils.StartUpMessage(activity);
        LogoWindowItem.getInstants(activity).start();
    }

    public void logout(Activity activity) {
        AntiAddictionUtils.StopAntiAddiction();
        // Removes the floating icon. mUser is cleared before onLogout, so the callback sees nobody
        // signed in.
        DgameSdk.stop(activity);
        YYWMain.mUser = null;
        if (mUserCallBack != null) {
            mUserCallBack.onLogout(null);
        }
    }

    /** Asks the player to confirm; only a confirmed exit reaches the callback. */
    public void exit(Activity activity, final YYWExitCallback callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> {
                    // Only the confirm button reaches onExit; the cancel button just dismisses the
                    // dialog.
                    AntiAddictionUtils.StopAntiAddiction();
                    callBack.onExit();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void pay(Activity activity, YYWOrder order, YYWPayCallBack callBack) {
        // Without a signed-in user, pay fails at once and billing is never reached.
        if (YYWMain.mUser == null) {
            callBack.onPayFailed("not logged in", null);
            return;
        }
        // purchase returns null on success; any other value is an error message and becomes the
        // failure message.
        String unpaid = BillingService.purchase(order.orderId, order.price);
        if (unpaid != null) {
            callBack.onPayFailed(unpaid, null);
            return;
        }
        // Analytics is logged only after success. Revenue is the price in cents as text, so a 6.00
        // order sends "600", followed by the order id.
        callBack.onPaySuccess(YYWMain.mUser, order, null);
        AppFlyUtils.payevent(activity, String.valueOf(order.price));
        AppFlyUtils.payrepeat(activity, order.orderId);
    }

    public void setData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId,
                        String zoneName, String roleCTime, String ext) {
        // Only the role level is forwarded to analytics.
        AppFlyUtils.levelevent(activity, roleLevel);
    }

    /** The signed-in account's real-name state; cancel when nobody is signed in. */
    public void doGetVerifiedInfo(Activity activity, YYWApiCallback callBack) {
        // A missing user and a null state both lead to onVerifyCancel.
        String state = YYWMain.mUser == null ? null : SignInService.realNameState(YYWMain.mUser.uid);
        if (state == null) {
            callBack.onVerifyCancel();
        } else {
            callBack.onVerifySuccess(state);
        }
    }

    public void getOaid(Activity activity, YYWApiCallback callBack) {
        String oaid = DeviceUtil.getUUID(activity);
        // An empty id counts as none and cancels.
        if (oaid.isEmpty()) {
            callBack.onVerifyCancel();
        } else {
            callBack.onVerifySuccess(oaid);
        }
    }

    public void onCreate(Activity activity) {
        Yayalog.loger("onCreate");
    }

    public void onStop(Activity activity) {
        Yayalog.loger("onStop");
    }

    /** Shows the floating icon again when an account is signed in. */
    public void onResume(Activity activity) {
        if (YYWMain.mUser != null) {
            LogoWindowItem.getInstants(activity).start();
        }
    }

    public void onPause(Activity activity) {
        // Pausing removes the floating icon; onResume adds it back only while a user is signed in.
        DgameSdk.stop(activity);
    }

    public void onRestart(Activity activity) {
        Yayalog.loger("onRestart");
    }

    public void onNewIntent(Intent intent) {
        Yayalog.loger("onNewIntent");
    }

    /** Sends the final play-time report. */
    public void onDestroy(Activity activity) {
        AntiAddictionUtils.StopAntiAddiction();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yayalog.loger("onActivityResult", requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Yayalog.loger("onRequestPermissionsResult", String.valueOf(requestCode));
    }
}
