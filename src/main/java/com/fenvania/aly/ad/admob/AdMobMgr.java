/*
 * Starts the AdMob SDK and keeps three rewarded-video proxies, one for each unit index from 1 to
 * 3, as static state. init must run before the other methods, since they use the proxies it
 * creates. Showing picks the first ready proxy, starting from index 3. When none is ready, the
 * request is stored in AdMgr.loadToShow for the next proxy that loads. Lifecycle calls go to all
 * three proxies, and the interstitial queries here report nothing available.
 */
package com.fenvania.aly.ad.admob;

import android.content.Context;

import app.util.AppLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;

public class AdMobMgr {
    private static final String TAG = "AdMobMgr";
    public static final String Ad_source = "Admob";

    private static AdMobRewardedVideoAdProxy rewardedVideoAdProxy;
    private static AdMobRewardedVideoAdProxy rewardedVideoAdProxy2;
    private static AdMobRewardedVideoAdProxy rewardedVideoAdProxy3;

    public static void init() {
        // The SDK is started before any proxy is created; each proxy waits a further 3 seconds
        // before its first load.
        MobileAds.initialize(ActivityUtils.getMainActivity(), AdConfig.admobAppId);
        AppLogger.error(TAG, "SgsAd initsdk admob");

        initRewardVideo();
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private static void initRewardVideo() {
        rewardedVideoAdProxy = new AdMobRewardedVideoAdProxy(ActivityUtils.getMainActivity(), 1);
        rewardedVideoAdProxy2 = new AdMobRewardedVideoAdProxy(ActivityUtils.getMainActivity(), 2);
        rewardedVideoAdProxy3 = new AdMobRewardedVideoAdProxy(ActivityUtils.getMainActivity(), 3);
    }

    public static boolean canShowRewardedVideo() {
        // True if any of the three holds a loaded ad, so the order of the checks does not change
        // the result.
        if (rewardedVideoAdProxy.isReady()) {
            return true;
        } else if (rewardedVideoAdProxy2.isReady()) {
            return true;
        } else if (rewardedVideoAdProxy3.isReady()) {
            return true;
        }
        return false;
    }

    public static void showRewardedVideo() {
        // Tried from index 3 down to 1, so if units 1 and 3 are both ready, unit 3 is shown.
        if (rewardedVideoAdProxy3.isReady()) {
            rewardedVideoAdProxy3.show();
        } else if (rewardedVideoAdProxy2.isReady()){
            rewardedVideoAdProxy2.show();
        } else if (rewardedVideoAdProxy.isReady()){
            rewardedVideoAdProxy.show();
        }
        else {
            // No ad is loaded; the next proxy whose load succeeds sees this flag, clears it and
            // calls AdMgr.judgeLoadToShow.
            AdMgr.loadToShow=true;
        }
    }

    public static void onResume(Context context) {
        rewardedVideoAdProxy.onResume(context);
        rewardedVideoAdProxy2.onResume(context);
        rewardedVideoAdProxy3.onResume(context);
    }

    public static void onPause(Context context) {
        rewardedVideoAdProxy.onPause(context);
        rewardedVideoAdProxy2.onPause(context);
        rewardedVideoAdProxy3.onPause(context);
    }

    public static void onDestroy(Context context) {
        rewardedVideoAdProxy.onDestroy(context);
        rewardedVideoAdProxy2.onDestroy(context);
        rewardedVideoAdProxy3.onDestroy(context);
    }

    public static boolean canShowInterstitialAd(int unitNum) {
        return false;
    }

    public static void showInterstitialAd(int unitNum) {
    }

}
