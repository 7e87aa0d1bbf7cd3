/*
 * Sends AppsFlyerLib analytics events for launch, payments, level milestones, retention, first
 * open and ad views. AppsFlyerApplicationInit and AppsFlyerStart read the key through
 * DeviceUtil.getGameInfo. The event methods attach the user id from YYWMain.mUser when it is set.
 * Level, first-open and retention events are deduplicated with stored values: localsavelevel and
 * isupfirstopen through Sputils, and timestamps in the MyPreferences file. These values are
 * written only in success callbacks, so a failed send is tried again on a later call. The static
 * nowputlevel holds the last bracket computed by levelevent.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.dalmeza.main.YYWMain;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Sputils;

import java.util.HashMap;
import java.util.Map;

public class AppFlyUtils {

    static  String LOG_TAG = "AppsFlyer";
    /**
     * Written by levelevent and kept for the life of the process. It is also printed in the
     * adPlayEvent success logs.
     */
    static int nowputlevel = 0;


    static public void payevent(final Activity activity, String money) {
        Log.d(LOG_TAG, "money:" + money);
        // Only the exact string "99" is logged. A null money throws NullPointerException.
        if (!money.equals("99")) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The user id is added only when both the user and its uid are set; otherwise the event
        // goes out without it.
        if (YYWMain.mUser != null&&YYWMain.mUser.uid != null) {
            eventValue.put("af_customer_user_id", YYWMain.mUser.uid);
        }

        // The listeners only log and store nothing, so every call with "99" sends the event again.
        AppsFlyerLib.getInstance().logEvent(activity, "qq_0.99_goods", eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Event sent successfully");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(LOG_TAG, "Event failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });
    }

    public static void AppsFlyerApplicationInit(Context context) {
        // Both values come from the same game-info source; debug logging is turned on only for the
        // exact string "yes".
        String appflykey = DeviceUtil.getGameInfo(context, "appflykey");
        String isdebug = DeviceUtil.getGameInfo(context, "isAppflyDebug");
        Log.d(LOG_TAG, "AppsFlyerStart: appflykey=" + appflykey);
        if (isdebug.equals("yes")) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // No conversion listener is registered; only the key and context are supplied.
        AppsFlyerLib.getInstance().init(appflykey, null, context);
    }

    public static void AppsFlyerStart(final Activity activity) {
        final String appflykey = DeviceUtil.getGameInfo(activity, "appflykey");
        Log.d(LOG_TAG, "AppsFlyerStart: appflykey=" + appflykey);
        // start is posted to the UI thread and given the application context, so it does not hold
        // on to the activity itself.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerLib.getInstance().start(activity.getApplicationContext(), appflykey, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "Launch sent successfully, got 200 response code from server");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(LOG_TAG, "Launch failed to be sent:\n" +
                                "Error code: " + i + "\n"
                                + "Error description: " + s);
                    }
                });

            }
        });

    }

    static public void payrepeat(final Activity activity, String paydata) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (YYWMain.mUser != null&&YYWMain.mUser.uid != null) {
            eventValue.put("af_customer_user_id", YYWMain.mUser.uid);
        }
        // There is no deduplication here: each call sends one repeat_purchase event.
        AppsFlyerLib.getInstance().logEvent(activity, "repeat_purchase", eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Event sent successfully");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(LOG_TAG, "Event failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });

    }

    public static void levelevent(final Activity activity, String context) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (YYWMain.mUser != null&&YYWMain.mUser.uid != null) {
            eventValue.put("af_customer_user_id", YYWMain.mUser.uid);
        }
        eventValue.put("af_level", context);
        // A non-numeric level throws NumberFormatException here, before the level-below-4 check.
        // For example, "12" parses to 12.
        int nowlevel = Integer.parseInt(context);
        String nowenvent = "qq_0_level";
        // The stored bracket defaults to -1, so the first qualifying bracket, 0, is always higher
        // and gets sent.
        int localsavelevel = Sputils.getSPint("localsavelevel", -1, activity);
        // Levels 0 to 3 send nothing and leave nowputlevel unchanged.
        if (nowlevel < 4) return;
        // Each level maps to a bracket and an event name. For example, level 23 gives nowputlevel
        // 20 and qq_20_level; level 89 and above stay in bracket 80.
        if (nowlevel < 9) {
            nowputlevel = 0;
            nowenvent = "qq_0_level";
        } else if (nowlevel < 19) {
            // Level 9 falls in this branch as well, so levels 4 to 8 give bracket 0 and 9 to 18
            // give bracket 10.
            nowputlevel = 10;
            nowenvent = "qq_10_level";
        } else if (nowlevel < 29) {
            nowputlevel = 20;
            nowenvent = "qq_20_level";
        } else if (nowlevel < 39) {
            nowputlevel = 30;
            nowenvent = "qq_30_level";
        } else if (nowlevel < 49) {
            nowputlevel = 40;
            nowenvent = "qq_40_level";
        } else if (nowlevel < 59) {
            nowputlevel = 50;
            nowenvent = "qq_50_level";
        } else if (nowlevel < 69) {
            nowputlevel = 60;
            nowenvent = "qq_60_level";
        } else if (nowlevel < 79) {
            nowputlevel = 70;
            nowenvent = "qq_70_level";
        } else {
            nowputlevel = 80;
            nowenvent = "qq_80_level";
        }
        // A bracket at or below the stored localsavelevel (-1 before any was sent) is skipped. Each
        // higher bracket is sent once, and lower ones are never sent after it.
        if (nowputlevel <= localsavelevel) {
            Log.d(LOG_TAG, "is areadly sent level=" + nowputlevel);
            return;
        }
        // Copying to a final local fixes the value for the callback, even if a later call changes
        // the static field before the send finishes.
        final int finalNowputlevel = nowputlevel;
        Log.d(LOG_TAG, "Event sent  nowenvent=" + nowenvent);
        AppsFlyerLib.getInstance().logEvent(activity, nowenvent, eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // The bracket is saved only after a successful send. After a failure, the next
                // call in the same or a higher bracket tries again.
                Sputils.putSPint("localsavelevel", finalNowputlevel, activity);
                Log.d(LOG_TAG, "Event sent successfully nowputlevel" + finalNowputlevel);
            }

            @Override
            public void onError(int i, String s) {
                Log.d(LOG_TAG, "Event failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });

    }


    static public void retention(final Activity activity) {
        Log.d(LOG_TAG, "retention: start");
        // 获取 SharedPreferences 对象
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The first call only records the install time and sends nothing.
        if (!sharedPreferences.contains("installTime")) {
            Log.d(LOG_TAG, "retention: 首次启动");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 获取当前时间戳
            long currentTimeMillis = System.currentTimeMillis();
            // 将时间戳存储到 SharedPreferences 中
            editor.putLong("installTime", currentTimeMillis);
            // 提交更改
            editor.apply();
            return;
        }
        Log.d(LOG_TAG, "retention: 如果不是首次启动，则判断是否应该打印 \"1\"");
        long getInstallTime = sharedPreferences.getLong("installTime", -1);
        // Before any successful report the default -1 makes oneday2 equal to now plus 1, far above
        // one day, so the first report is never blocked.
        long getputUpDateTime = sharedPreferences.getLong("putUpDateTime", -1);
        long nowtime = System.currentTimeMillis();
        long oneday = nowtime - getInstallTime;
        long oneday2 = nowtime - getputUpDateTime;
        // One day is 1000*60*60*24 = 86,400,000 ms, which fits in an int. A report is skipped for
        // 24 hours after the last successful one.
        if (oneday2 < (1000 * 60 * 60 * 24)) {
            //上报过了，不用上传了
            Log.d(LOG_TAG, "retention: 当天上报过无需上报" + oneday2);
            return;
        }
        // Example: installed 30 hours ago and never reported gives oneday = 108,000,000 ms, which
        // is at least one day, so the event is sent.
        if (oneday >= (1000 * 60 * 60 * 24)) {
            Log.d(LOG_TAG, "retention: 不是首次启动" + oneday);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            if (YYWMain.mUser != null&&YYWMain.mUser.uid != null) {
                eventValue.put("af_customer_user_id", YYWMain.mUser.uid);
            }
            eventValue.put("retention", 1);

            AppsFlyerLib.getInstance().logEvent(activity, "retention", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d(LOG_TAG, "retention: 上报成功");
                    SharedPreferences.Editor editorput = sharedPreferences.edit();
                    // The timestamp is taken when the send succeeds, and the next 24-hour window
                    // starts from it.
                    editorput.putLong("putUpDateTime", System.currentTimeMillis());
                    editorput.apply();
                }

                @Override
                public void onError(int i, String s) {
                    Log.d(LOG_TAG, "retention: 上报失败");
                }
            });
            return;
        }
        // Integer division truncates, so 5.9 hours since install logs 5.
        Log.d(LOG_TAG, "retention: 没有大于一天：" + oneday / 1000 / 60 / 60);

    }

    public static void firstOpen(final Activity activity) {
        // The flag is read and the event is sent from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String Isupfirstopen = Sputils.getSPstring("isupfirstopen", "no", activity);
                // Any stored value other than "yes" counts as not yet sent. The flag is set only
                // on success, so each call sends until one send succeeds.
                if (!Isupfirstopen.equals("yes")) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    // This event carries the device UUID rather than the user id.
                    eventValue.put("af_description", DeviceUtil.getUUID(activity));
                    String nowenvent = "first_open";
                    Log.d(LOG_TAG, "Event sent  firstOpen=" + nowenvent);
                    AppsFlyerLib.getInstance().logEvent(activity, nowenvent, eventValue, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            Sputils.putSPstring("isupfirstopen", "yes", activity);
                            Log.d(LOG_TAG, "Event sent successfully firstOpen");
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.d(LOG_TAG, "Event failed to be sent:\n" +
                                    "   firstOpen  Error code: " + i + "\n"
                                    + "Error description: " + s);
                        }
                    });
                }
            }
        });
    }

    static public void adPlayEvent(final Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (YYWMain.mUser != null&&YYWMain.mUser.uid != null) {
            eventValue.put("af_customer_user_id", YYWMain.mUser.uid);
        }

        eventValue.put("af_adrev_ad_type", 1);

        // The default count of 0 is not in the list below, so with no stored count nothing is
        // sent.
        int localsaveadcount = Sputils.getSPint("localsaveadcount", 0, activity);
        boolean isput = true;
        String nowenvent = "Ad_";
        // Only the listed counts produce events. For example, count 8 gives Ad_8, while count 2 or
        // 31 sends nothing.
        switch (localsaveadcount) {
            case 1:
            case 3:
            case 5:
            case 8:
            case 10:
            case 15:
            case 20:
            case 25:
            case 30:
                nowenvent = "Ad_" + localsaveadcount;
                break;
            default:
                isput = false;
        }
        if (!isput) {
            Log.d(LOG_TAG, "is areadly sent qq_ad_acount=" + nowenvent);
            return;
        }
        Log.d(LOG_TAG, "Event sent  qq_ad_acount=  " + nowenvent);
        // af_param_1 goes into the same map, so both events below carry identical parameters.
        eventValue.put("af_param_1", nowenvent);

        // Each qualifying call sends two events: af_ad_view and the count-specific Ad_N.
        AppsFlyerLib.getInstance().logEvent(activity, "af_ad_view", eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Event sent successfully qq_ad_acount" + nowputlevel);
            }

            @Override
            public void onError(int i, String s) {
                Log.d(LOG_TAG, "Event failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });

        AppsFlyerLib.getInstance().logEvent(activity, nowenvent, eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Event sent successfully qq_ad_acount" + nowputlevel);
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
