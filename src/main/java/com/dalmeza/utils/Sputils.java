/*
 * Every getter and setter opens the same private preferences file, SP_NAME, through sp(), so a
 * value written under a key is read back by any caller; writes use apply(), which updates the
 * in-memory copy at once and saves to disk in the background.
 */
package com.dalmeza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ints and strings that the SDK keeps across launches, in the app's SharedPreferences.
 */
public class Sputils {
    private static final String SP_NAME = "dalmeza_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getSPint(String key, int defValue, Context context) {
        return sp(context).getInt(key, defValue);
    }

    public static void putSPint(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String getSPstring(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putSPstring(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }
}
