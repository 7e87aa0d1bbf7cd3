package com.dalmeza.sdk.main;

import android.app.Activity;
import android.content.Intent;

import com.dalmeza.sdk.utils.LogoWindowItem;
import com.dalmeza.utils.ViewConstants;
import com.navercorp.nng.android.sdk.InAppBrowserActivity;

import nng.sdk.internal.ui.util.screen.CurrentScreen;

/**
 * What the floating icon does: its menu opens the SDK's pages, a long press closes it.
 */
public class DgameSdk {

    public static void stop(Activity activity) {
        LogoWindowItem.getInstants(activity).Stop();
    }

    /** Opens the page of menu item i: 1 account, 2 gift, 3 fans, 4 service. */
    public static void accountManager(Activity activity, int i) {
        String url;
        switch (i) {
            case 1:
                url = ViewConstants.account_url;
                break;
            case 2:
                url = ViewConstants.gift_url;
                break;
            case 3:
                url = ViewConstants.fans_url;
                break;
            default:
                url = ViewConstants.service_url;
                break;
        }
        CurrentScreen.initInstance(activity);
        Intent intent = new Intent(activity, InAppBrowserActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }
}
