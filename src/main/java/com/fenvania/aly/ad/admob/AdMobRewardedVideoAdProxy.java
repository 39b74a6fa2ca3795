/*
 * Loads and shows AdMob rewarded ads for one of three configured units, chosen by the index given
 * at construction. The first load runs on the UI thread 3 seconds after construction, and a failed
 * load retries after 15 seconds. Each close or failed show starts a fresh load, and each load
 * creates a new RewardedAd. Readiness is copied into one of AdMgr's three per-index flags, and a
 * pending AdMgr.loadToShow request is handed back to AdMgr when a load succeeds. Requests, fills,
 * failures, shows and rewards are logged to analytics with the source and unit id.
 */
package com.fenvania.aly.ad.admob;

import android.content.Context;

import app.util.AppLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AdMobRewardedVideoAdProxy {

    private static final String TAG = "RewardedVideoAdProxy";
    /**
     * Analytics parameters: ad source and this proxy's unit id.
     */
    HashMap<String, String> map = new HashMap<>();
    HashMap<String, String> mapError = new HashMap<>();
    private RewardedAd rewardedAd;
    private String unitId;
    /**
     * Unit index from 1 to 3; it picks both the unit id and the AdMgr flag this proxy updates.
     */
    int adIndex = 1;

    public AdMobRewardedVideoAdProxy(Context context, int adIx) {
        thisContext = context;
        adIndex = adIx;

        // Has to run after adIndex is set; any index other than 2 or 3 falls back to the first
        // unit id.
        unitId = GetAdmobRewardedVideoId(adIndex);

        map.put("ad_source", "Admob");
        map.put("ad_id", unitId);

        // Copied after map is filled, so error events start with the same source and id, and
        // ad_cause is added on failure.
        mapError.putAll(map);
        // The timer runs on its own thread, so the first load is posted to the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.getMainActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        load();
                    }
                });
            }
        }, 3000);

    }

    public String GetAdmobRewardedVideoId(int adIx)
    {
        // The default covers index 1 and any index outside 1 to 3, so both 0 and 4 yield
        // admobRewardedVideoId.
        String unitId = AdConfig.admobRewardedVideoId;
        if (adIx == 1) {
            unitId = AdConfig.admobRewardedVideoId;
        } else if (adIx == 2) {
            unitId = AdConfig.admobRewardedVideoId2;
        } else if (adIx == 3) {
            unitId = AdConfig.admobRewardedVideoId3;
        }
        return unitId;
    }

    public void SetAdMgrAdmobAd(boolean adAviable)
    {
        // An index outside 1 to 3 updates no flag.
        if (adIndex == 1) {
            AdMgr.googleAd = adAviable;
        } else if (adIndex == 2) {
            AdMgr.googleAd2 = adAviable;
        } else if (adIndex == 3) {
            AdMgr.googleAd3 = adAviable;
        }
    }



    Context thisContext = null;

    /**
     * True while a retry is pending; the task clears it before loading, so each scheduled retry
     * loads at most once.
     */
    boolean delayLoading;

    private void delayToLoad() {
        delayLoading = true;
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.getMainActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (delayLoading) {
                            delayLoading = false;
                            load();
                        }
                    }
                });
            }
        }, 15000);
    }

    private void load() {

        AppLogger.error(TAG, "SgsAd load admob = " + adIndex);

        // Each load creates a new RewardedAd, so isReady only reflects the latest request.
        this.rewardedAd = new RewardedAd(thisContext,
                unitId);


        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                AppLogger.error(TAG, "SgsAd onRewardedAdLoaded Admob = " + adIndex);
                // A show was asked for while no ad was ready; this load answers it by clearing the
                // flag and handing the decision back to AdMgr.
                if (AdMgr.loadToShow) {
                    AdMgr.loadToShow=false;
                    AdMgr.judgeLoadToShow();
                }

                // Marks this index's AdMgr flag as available; show sets it back to false.
                SetAdMgrAdmobAd(true);

                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", map);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                AppLogger.error(TAG, "SgsAd onRewardedAdFailedToLoad Admob = " + adIndex + ",errorCode="+errorCode);
                // Ad failed to load.

                delayToLoad();
                mapError.put("ad_cause", "" + errorCode);
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", mapError);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_request", map);
    }

    public boolean isReady() {
        // rewardedAd is null until the first load, which starts 3 seconds after construction, so
        // earlier calls return false.
        return rewardedAd != null && rewardedAd.isLoaded();
    }


    public void show() {
        AppLogger.error(TAG, "SgsAd show admob = " + adIndex);

        // Cleared when the show starts, since this show uses up the loaded ad.
        SetAdMgrAdmobAd(false);

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
            }

            // Closing starts a fresh load, which sets this index's AdMgr flag back to true once it
            // succeeds.
            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                load();
            }

            // The reward is granted only through this callback; closing the ad without it grants
            // nothing here.
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // User earned reward.
                AppLogger.error(TAG, "SgsAd onUserEarnedReward admob = " + adIndex);
                AdMgr.rewardedVidowReward();
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_video_reward", map);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display; a new ad is loaded as after a close.
                load();
            }
        };
        // Needs isReady to be true, since rewardedAd is null before the first load; the ad appears
        // over AdMgr.showAdActivity rather than thisContext.
        rewardedAd.show(AdMgr.showAdActivity, adCallback);


        // Set right after the show call, whether or not the ad goes on to display.
        AdMgr.causeAdLeavingApplication = true;
        AdMgr.lastPlayTime = new Date();
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_show", map);
    }

    /**
     * Lifecycle hooks that AdMobMgr calls; they do nothing for this proxy.
     */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

}
