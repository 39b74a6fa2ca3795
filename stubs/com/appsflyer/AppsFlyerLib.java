/*
 * Stand-in for the AppsFlyer SDK: no attribution server is reached. It keeps the registered
 * conversion listener, which a test or the example hands conversion data or a failure as the
 * server would, and logs each tracked event.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init devKey " + devKey);
        conversionListener = listener;
    }

    /**
     * Unlike the real SDK, this only logs. No install is reported and no conversion data arrives.
     */
    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + application.getPackageName());
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    /**
     * The listener that the attribution server's answer goes to.
     */
    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }
}
