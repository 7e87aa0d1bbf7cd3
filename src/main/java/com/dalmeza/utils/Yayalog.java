package com.dalmeza.utils;

import android.util.Log;

/**
 * The SDK's debug log; silent until canlog is set.
 */
public class Yayalog {
    public static boolean canlog = false;
    private static final String TAG = "yayalog";

    public static void loger(String msg) {
        if (canlog) {
            Log.d(TAG, msg);
        }
    }

    public static void loger(String key, String value) {
        loger(key + ":" + value);
    }
}
