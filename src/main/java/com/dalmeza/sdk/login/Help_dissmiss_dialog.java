package com.dalmeza.sdk.login;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the player how to close the floating icon: a long press on it.
 */
public class Help_dissmiss_dialog {
    private final AlertDialog dialog;

    public Help_dissmiss_dialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("长按悬浮图标1.5秒以上，松开即可关闭悬浮窗")
                .setPositiveButton("知道了", null)
                .create();
    }

    public void dialogShow() {
        dialog.show();
    }
}
