/*
 * Stand-in for the Unity Ads SDK: no ad server is reached, and no dashboard lists the game's
 * placements. Once initialized it loads a test ad for a placement when the app first names it and
 * reports it ready; a show reports start and a completed finish (skipped after skipNextShow), then
 * loads the next ad. Each callback is posted to the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        COMPLETED, SKIPPED
    }

    public enum UnityAdsError {
    }

    private static IUnityAdsListener listener;
    private static final Set<String> named = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static boolean skipNext;

    /**
     * For tests: the next show reports that the user skipped the ad.
     */
    public static void skipNextShow() {
        skipNext = true;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        UnityAds.listener = listener;
    }

    public static boolean isInitialized() {
        return listener != null;
    }

    /**
     * Unlike the real SDK, the first ask for a placement loads it and marks it ready, so that call
     * already returns true.
     */
    public static boolean isReady(String placementId) {
        if (isInitialized() && named.add(placementId)) {
            load(placementId);
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        final FinishState result = skipNext ? FinishState.SKIPPED : FinishState.COMPLETED;
        skipNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, result);
            load(placementId);
        });
    }

    private static void load(String placementId) {
        ready.add(placementId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsReady(placementId));
    }
}
