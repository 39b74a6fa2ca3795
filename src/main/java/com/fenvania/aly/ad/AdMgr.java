/*
 * Coordinates ads through static state: init stores the activity, loads ids, starts the AdMob,
 * Facebook and Unity managers and builds three interstitial proxies whose list index is the
 * category number (0 start, 1 resume, 2 ended). Script-facing play methods hop onto the UI thread
 * before showing anything, and results go back to the script engine as evalString calls posted to
 * the GL thread. Rewarded video tries the networks in a fixed priority order. interstitialCategory
 * ties a show request to its later close callback, and causeAdLeavingApplication and lastPlayTime
 * gate categories 1 and 2.
 */
package com.fenvania.aly.ad;

import android.app.Activity;
import android.content.Context;

import app.util.AppLogger;

import com.fenvania.aly.ad.admob.AdMobBannerAdProxy;
import com.fenvania.aly.ad.admob.AdMobMgr;
import com.fenvania.aly.ad.facebook.FbAdMgr;
import com.fenvania.aly.ad.unity.UnityAdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;
import com.fenvania.aly.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdMgr {
    /**
     * Read only by canShowInterstitialAd for category 2; while null, category 2 is never
     * throttled.
     */
    public static Date lastPlayTime = null;
    /**
     * Starts true, so the first category-1 request (such as the one from onResume) is dropped and
     * the flag cleared.
     */
    public static boolean causeAdLeavingApplication = true;
    public static int interstitialType = 0;
    public static boolean isDebug = false;
    /**
     * Controls whether Facebook low flags count in isHaveAd and whether Facebook high is tried
     * first for rewarded video.
     */
    public static boolean isDollarUser = true;
    private static boolean inited = false;
    //fb high
    public static boolean fbAD4 = false;
    public static boolean fbAD5 = false;
    public static boolean fbAD6 = false;
    //fb low
    public static boolean fbAD = false;
    public static boolean fbAD2 = false;
    public static boolean fbAD3 = false;

    public static boolean unityAd = false;
    public static boolean googleAd = false;
    public static boolean googleAd2 = false;
    public static boolean googleAd3 = false;
    /**
     * Set true when a rewarded video is requested but no network has one ready.
     */
    public static boolean loadToShow = false;
    /**
     * The latest requested category, stored even when the request is then dropped;
     * interstitialAdClose reports this value.
     */
    private static int interstitialCategory = -1;
    /**
     * Analytics maps for the trigger event: category 0 logs entry "1", category 1 entry "2", any
     * other category entry "3".
     */
    private static Map<String, String> startMap;
    private static Map<String, String> resumeMap;
    private static Map<String, String> outTimeMap;

    /**
     * Filled in init in start, resume, ended order, so the index equals the category.
     */
    private static List<InterstitialProxy> interstitialProxies = new ArrayList<>();
    private static AdMobBannerAdProxy bannerAdProxy;

    public static Activity showAdActivity;

    private static final String TAG = "AdMgr";


    public static void init(Activity activity) {
        showAdActivity = activity;
        inited = true;
        isDebug = Utils.isApkInDebug();
        AppLogger.error(TAG, "SgsAd init isDebug " + isDebug);

        initData();

        AdConfig.loadId();
        AdMobMgr.init();
        FbAdMgr.init();
        UnityAdMgr.init();

        // Passes nowToShow false explicitly, the same as the four-argument constructor.
        interstitialProxies.add(new InterstitialProxy(activity, AdConfig.fbInterstitialIdArrayStart, AdConfig.admobInterstitialIdArrayStart, AdConfig.unityInterstitialIdArrayStart, false));
        interstitialProxies.add(new InterstitialProxy(activity, AdConfig.fbInterstitialIdArrayResume, AdConfig.admobInterstitialIdArrayResume, AdConfig.unityInterstitialIdArrayResume));
        interstitialProxies.add(new InterstitialProxy(activity, AdConfig.fbInterstitialIdArrayEnded, AdConfig.admobInterstitialIdArrayEnded, AdConfig.unityInterstitialIdArrayEnded));

        startMap = new HashMap<>();
        startMap.put("entry", "1");

        resumeMap = new HashMap<>();
        resumeMap.put("entry", "2");

        outTimeMap = new HashMap<>();
        outTimeMap.put("entry", "3");
    }

    public static void setIsDollarUser(boolean dollarUser) {
        isDollarUser = dollarUser;
    }

    private static void initData() {
        AppActivity.app.getResources();
    }

    /***************************Banner 广告 ************************/

    public static void showBannerAd() {
        // The banner proxy is created lazily on the UI thread on the first call and reused
        // afterwards.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdProxy == null) {
                    bannerAdProxy = new AdMobBannerAdProxy();
                }
                bannerAdProxy.show();
            }
        });
    }

    /**
     * ********************************** 插屏廣告 ****************************************
     */
    public static void playInterstitialAd(final int category) {
        // Only this wrapper moves to the UI thread; callers of showInterstitialAd directly must
        // already be on it.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd(category);
            }
        });
    }

    public static void showInterstitialAd(int category) {
        // Recorded before the init and gating checks, so a dropped request still changes what
        // interstitialAdClose reports.
        interstitialCategory = category;
        if (!inited) {
            return;
        }

        if (!canShowInterstitialAd(category)) {
            return;
        }

        // The trigger event is logged before the proxy-count check, so a category without a proxy
        // still logs a trigger but no show.
        if (category == 1) {
            AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_trigger_show", resumeMap);
        } else if (category == 0) {
            AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_trigger_show", startMap);
        } else {
            AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_trigger_show", outTimeMap);
        }

        AppLogger.error(TAG, "showInterstitialAd " + category);
        // Guards the list lookup; a category of 3 or more returns here with only the trigger
        // logged.
        if (interstitialProxies.size() <= category) {
            AppLogger.debug(TAG, "InterstitialAd null");
            return;
        }
        // The start category is forced with mustShow; the others go through tryShow.
        if (category == 0) {
            AppLogger.error(TAG, "showInterstitialAd mustShow" + category);
            interstitialProxies.get(category).mustShow();
        }else {
            interstitialProxies.get(category).tryShow();
        }

        Map<String, String> map = new HashMap<>();
        // Entry is category plus one, so category 2 logs "3", matching the trigger maps for
        // categories 0 to 2.
        map.put("entry", "" + (category + 1));
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_adscreen_show", map);
    }


    public static boolean isHaveAdFbHigh() {
        return fbAD4 || fbAD5 || fbAD6;
    }

    public static boolean isHaveAdFbLow() {
        return fbAD || fbAD2 || fbAD3;
    }

    public static boolean isHaveAdAdmob() {
        return googleAd || googleAd2 || googleAd3;
    }

    /**
     * Users with isDollarUser false do not count the Facebook low flags.
     */
    public static boolean isHaveAd() {
        if (isDollarUser) {
            return isHaveAdAdmob() || unityAd || isHaveAdFbHigh() || isHaveAdFbLow();
        } else {
            return isHaveAdAdmob() || unityAd || isHaveAdFbHigh();
        }
    }

    public static void playRewardedVideo() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRewardedVideo();
            }
        });
    }

    public static void showRewardedVideo() {
        if (!inited) {
            return;
        }

        // Priority order: Facebook high only for isDollarUser users, then Facebook low, AdMob and
        // Unity; the first that reports ready is shown.
        if (isDollarUser && FbAdMgr.canShowRewardedVidoeHigh()) {
            AppLogger.error(TAG, "SgsAd FbAdMgr showRewadedVideo Fb High");
            FbAdMgr.showRewardedVideoHigh();
        } else if (FbAdMgr.canShowRewardedVidoeLow()) {
            AppLogger.error(TAG, "SgsAd FbAdMgr showRewadedVideo Fb Low");
            FbAdMgr.showRewardedVideoLow();
        } else if (AdMobMgr.canShowRewardedVideo()) {
            AppLogger.error(TAG, "SgsAd AdmobMgr showRewadedVideo Admob");
            AdMobMgr.showRewardedVideo();
        } else if (UnityAdMgr.canShowAds(AdConfig.unityRewardedVideoId)) {
            AppLogger.error(TAG, "SgsAd UnityAdMgr showRewadedVideo Unity");
            UnityAdMgr.showAds(AdConfig.unityRewardedVideoId, UnityAdMgr.Type.Incentivized);
        } else {
            // With nothing ready, loadToShow is set and the script is told adLoadListener(true).
            loadToShow = true;
            AppActivity.app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.Platform.adLoadListener(true)");
                }
            });

            AppLogger.error(TAG, "SgsAd no one rewarded video is ready");
        }
    }

    public static void rewardedVidowReward() {
        // Tells the script the reward was earned through playRewardListener(true) on the GL
        // thread.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.error(TAG, "SgsAd AdMgr callback");
                Cocos2dxJavascriptJavaBridge.evalString("cc.Platform.playRewardListener(true)");
            }
        });
    }

    public static void interstitialAdClose() {
        // Reports the most recently requested category, so a newer request made before this close
        // changes the value sent; the analytics event is logged on the calling thread.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.Platform.playInterstitialListener(" + interstitialCategory + ")");
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("entry", "" + (interstitialCategory + 1));
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_adscreen_complete", map);
    }

    public static void judgeLoadToShow() {
        // Sends adLoadListener(false) to the script without reading or clearing loadToShow.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.Platform.adLoadListener(false)");
            }
        });
    }

    /**
     * Category 1 is refused once while causeAdLeavingApplication is true; category 2 needs more
     * than 60000 ms since lastPlayTime, so 45 s after gives false, 61 s gives true and exactly 60
     * s gives false; other categories always pass.
     */
    private static boolean canShowInterstitialAd(int category) {
        if (category == 1) {
            if (causeAdLeavingApplication) {
                causeAdLeavingApplication = false;
                return false;
            }
        } else if (category == 2) {
            if (lastPlayTime == null) {
                return true;
            }
            Date nowTime = new Date();
            return nowTime.getTime() - lastPlayTime.getTime() > 60 * 1000;
        }
        return true;
    }

    /**
     * Requests the resume interstitial before passing the resume to AdMob; both are skipped before
     * init.
     */
    public static void onResume(Context context) {
        if (inited) {
            showInterstitialAd(1);
            AdMobMgr.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (inited) {
            AdMobMgr.onPause(context);
        }
    }

    /**
     * Only the AdMob and Facebook managers get the destroy call here.
     */
    public static void onDestroy(Context context) {
        if (inited) {
            AdMobMgr.onDestroy(context);
            FbAdMgr.onDestroy(context);
        }
    }


}
