/*
 * Plain stand-in of the AppsFlyer analytics SDK, a service that is not rebuilt here: it keeps and
 * prints what it is given and answers each send with onSuccess.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** An event as it was logged. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    /** The events logged, oldest first. */
    public final List<Event> events = new ArrayList<>();
    public int launches;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
    }

    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        launches++;
        System.out.println("[AppsFlyer stand-in] launch " + key);
        listener.onSuccess();
    }

    public void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        events.add(new Event(name, values));
        System.out.println("[AppsFlyer stand-in] " + name + " " + values);
        listener.onSuccess();
    }
}
