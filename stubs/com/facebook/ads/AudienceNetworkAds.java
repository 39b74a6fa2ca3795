/*
 * Stand-in for the Audience Network SDK: no ad server is reached. Its ads act as test ads: a
 * requested load reports loaded, and a show reports displayed (and the completed video) and
 * closed, each through the listener, posted to the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize");
    }

    /**
     * The SDK runs in the app's own process here.
     */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
