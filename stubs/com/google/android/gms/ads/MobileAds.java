/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): no ad server is reached. Its ads act as test ads:
 * a requested load reports loaded, and a show reports opened (and the reward) and closed, each
 * through the listener, posted to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * This only logs. Unlike the real SDK, nothing is started.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }
}
