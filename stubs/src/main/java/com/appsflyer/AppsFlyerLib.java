/*
 * Stand-in for the AppsFlyer tracker. With no AppsFlyer service here, it logs its set-up and each
 * tracked event with its values under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + key + " for " + context.getPackageName());
        return this;
    }

    public void startTracking(Application application, String key) {
        Log.i(TAG, "startTracking " + key + " for " + application.getPackageName());
    }

    /** Nothing to switch: the stand-in always logs. */
    public void setDebugLog(boolean enabled) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + new TreeMap<>(eventValues));
    }
}
