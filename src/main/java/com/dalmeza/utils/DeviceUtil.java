package com.dalmeza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.UUID;

/**
 * Facts about the game and the device: the manifest's meta-data, the screen and the device id.
 */
public class DeviceUtil {

    /** The manifest's meta-data value for key, "" when absent. */
    public static String getGameInfo(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Numeric values are parsed by Android, so each is read back as text.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Yayalog.loger("getGameInfo", e.getMessage());
        }
        return "";
    }

    /** As getGameInfo, and logs a value the game needs but does not give. */
    public static String getGameInfoNeed(Context context, String key) {
        String value = getGameInfo(context, key);
        if (value.isEmpty()) {
            Yayalog.loger("meta-data missing", key);
        }
        return value;
    }

    public static String getAppid(Context context) {
        return getGameInfoNeed(context, "app_id");
    }

    public static boolean isDebug(Context context) {
        return getGameInfo(context, "isDebug").equals("yes");
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A random id, made on first use and kept. */
    public static String getUUID(Context context) {
        String uuid = Sputils.getSPstring("uuid", "", context);
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            Sputils.putSPstring("uuid", uuid, context);
        }
        return uuid;
    }
}
