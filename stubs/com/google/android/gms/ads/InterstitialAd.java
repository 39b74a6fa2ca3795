/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (see MobileAds).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private static Integer nextLoadError;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * For tests: the next interstitial load reports a failure with this code instead of a fill.
     */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    /**
     * The request is ignored, and a missing ad unit ID is not checked, where the real interstitial
     * throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        final Integer errorCode = nextLoadError;
        nextLoadError = null;
        handler.post(() -> {
            if (errorCode != null) {
                adListener.onAdFailedToLoad(errorCode);
                return;
            }
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
