/*
 * Builds the event map for one ad step and logs it through AppsFlyer under the name ad_step. The
 * map holds the ad id, the step type and, when known, the signed-in uid; the outcome only reaches
 * the log.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.dalmeza.main.YYWMain;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each step of a rewarded ad as the AppsFlyer event ad_step: type "1" asked to show,
 * "2" shown, "3" reward earned.
 */
public class QghwEvenUtils {
    static String LOG_TAG = "AppsFlyer";

    public static void sendEvent(Activity activity, String adid, String type) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Both checks matter: with no signed-in user, or with a null uid, the event goes out
        // without a customer id.
        if (YYWMain.mUser != null && YYWMain.mUser.uid != null) {
            eventValue.put("af_customer_user_id", YYWMain.mUser.uid);
        }
        eventValue.put("ad_id", adid);
        eventValue.put("ad_type", type);
        // The listener only logs, so a failed send is neither retried nor reported back to the
        // caller.
        AppsFlyerLib.getInstance().logEvent(activity, "ad_step", eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Event sent successfully ad_step " + type);
            }

            @Override
            public void onError(int i, String s) {
                Log.d(LOG_TAG, "Event failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });
    }
}
