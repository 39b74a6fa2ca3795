/*
 * Runs the Unity Ads SDK as one static service shared by rewarded and interstitial placements.
 * init fills the analytics maps, then initializes the SDK 8 seconds later on the UI thread with a
 * single listener. The listener sets AdMgr.unityAd when the rewarded placement is ready and logs
 * fills and errors. On finish it either rewards or closes the interstitial, depending on
 * videoType. showAds here and UnityInterstitialProxy.show both set videoType before playing, so
 * the finish callback takes the action for the last shown type.
 */
package com.fenvania.aly.ad.unity;

import app.util.AppLogger;

import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class UnityAdMgr {
    private static final String TAG = "UnityAdMgr";

    /**
     * Tells the shared finish callback which action to take for the last shown ad.
     */
    public enum Type {
        Intertitial,
        Incentivized
    }

    /**
     * map and mapError are for the rewarded placement, whose id is fixed in init.
     */
    static HashMap<String, String> map = new HashMap<>();
    static HashMap<String, String> mapError = new HashMap<>();

    /**
     * map_i is for other placements; its ad_id is replaced with each ready or shown placement.
     */
    static HashMap<String, String> map_i = new HashMap<>();
    static HashMap<String, String> mapError_i = new HashMap<>();

    /**
     * Null until the first show, so a finish before any show neither rewards nor closes.
     */
    public static Type videoType;


    /**
     * Fills the maps at once, so callbacks and showAds log with the source set even before the SDK
     * starts.
     */
    public static void init() {
        map.put("ad_source", "unity");
        map.put("ad_id", AdConfig.unityRewardedVideoId);
        mapError.put("ad_source", "unity");
        mapError.put("ad_id", AdConfig.unityRewardedVideoId);
        map_i.put("ad_source", "unity");
        mapError_i.put("ad_source", "unity");

        // delay SDK initialization
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run on ui thread
                ActivityUtils.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.error(TAG, "SgsAd initsdk unity");
                        // AdMgr.isDebug is passed as the SDK's test mode flag.
                        UnityAds.initialize(ActivityUtils.getMainActivity(), AdConfig.unityAppId, createUnityAdsListener(), AdMgr.isDebug);
                    }
                });
            }
        }, 8000);
    }

    static IUnityAdsListener createUnityAdsListener() {
        return new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                AppLogger.error(TAG, "SgsAd onUnityAdsReady unity = " + placementId);

                // Only the configured rewarded id sets AdMgr.unityAd; any other ready placement is
                // logged with map_i.
                if (placementId.equals(AdConfig.unityRewardedVideoId)) {
                    AdMgr.unityAd = true;
                    AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", map);
                } else {
                    map_i.put("ad_id", placementId);
                    AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", map_i);
                }

            }

            @Override
            public void onUnityAdsStart(String placementId) {
                AppLogger.error(TAG, "SgsAd onUnityAdsStart unity = " + placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                AppLogger.error(TAG, "SgsAd onUnityAdsFinish unity = " + placementId);

                // Which action runs depends on videoType from the last show, not on placementId,
                // so the show path must set it before showing. An interstitial is closed however
                // it ended; only a completed rewarded video rewards.
                if (result == UnityAds.FinishState.COMPLETED && videoType == Type.Incentivized) {
                    AppLogger.error(TAG, "SgsAd onUnityAdsFinish unity rewardedVidowReward = " + placementId);
                    AdMgr.rewardedVidowReward();

                    AnalyzeMgr.getSingleton().LogEvent("FishermanInn_video_reward", map);
                } else if (videoType == Type.Intertitial) {
                    AdMgr.interstitialAdClose();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                AppLogger.error(TAG, "SgsAd onUnityAdsError unity = " + error + " message : " + message);

                // Every SDK error is logged with mapError, which carries the rewarded id whatever
                // placement failed.
                mapError.put("ad_cause", "" + error);
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", mapError);
            }
        };
    }

    /**
     * Returns false until the SDK reports it is initialized, then defers to the SDK's readiness
     * for that placement.
     */
    public static boolean canShowAds(String placementId) {
        if (!UnityAds.isInitialized()) {
            return false;
        } else {
            return UnityAds.isReady(placementId);
        }
    }

    public static void showAds(String placementId, Type iType) {
        AppLogger.error(TAG, "SgsAd showAds unity = " + placementId);

        // If the placement is not ready, nothing is shown, changed or logged.
        if (UnityAds.isReady(placementId)) {
            // Cleared for either type; onUnityAdsReady for the rewarded id sets it again.
            AdMgr.unityAd = false;
            videoType = iType;

            AdMgr.causeAdLeavingApplication = true;
            AdMgr.lastPlayTime = new Date();
            UnityAds.show(ActivityUtils.getMainActivity(), placementId);
            // ad_id in the map of the shown type is replaced with the shown placement, so later
            // events of that type carry that id.
            HashMap<String, String> showMap = iType == Type.Incentivized ? map : map_i;
            showMap.put("ad_id", placementId);
            AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_show", showMap);
        }
    }
}
