/*
 * Wraps one Facebook rewarded video slot, chosen by an index from 1 to 6, and keeps it loaded. The
 * constructor picks the unit id, attaches the listener and starts the first load; from then on the
 * listener drives the slot. A successful load sets the matching AdMgr availability flag, and a
 * failure schedules a retry after 15 or 30 seconds. Closing the video grants the reward only if
 * the completion callback came first, then reloads after 2 seconds. show clears the availability
 * flag and records the play on AdMgr, each step logs an analytics event, and onDestroy stops
 * further loading.
 */
package com.fenvania.aly.ad.facebook;

import android.content.Context;

import app.util.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance per slot index; the index ties it to one unit id and one AdMgr flag.
 */
public class FbRewardedVideoAdProxy {
    private static final String TAG = "FbRewardedVideoAdProxy";
    private final String unitId;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewardedVideoCompleted, then read and cleared by onRewardedVideoClosed, so one
     * completed view pays out once.
     */
    private boolean watchCompleted = false;

    /**
     * map carries the fixed source and unit id for every event; mapError starts as a copy of it
     * and also gets ad_cause.
     */
    HashMap<String, String> map = new HashMap<>();
    HashMap<String, String> mapError = new HashMap<>();

    /**
     * Set when a failure retry is scheduled and cleared by the first timer that fires, so pending
     * retries collapse into one load.
     */
    boolean delayLoading;
    boolean noFillError = false;
    /**
     * Values 1 to 6 select a unit id and a flag; any other value uses the first unit id and
     * updates no flag.
     */
    int adIndex = 1;

    public FbRewardedVideoAdProxy(Context context, int index) {
        adIndex = index;
        unitId = GetFbRewardedVideoId(adIndex);

        // The ad is built against the main activity from ActivityUtils, and the listener is
        // attached before tryLoad so the first load's result reaches it.
        rewardedVideoAd = new RewardedVideoAd(ActivityUtils.getMainActivity(), unitId);
        rewardedVideoAd.setAdListener(createListener());

        map.put("ad_source", "facebook");
        map.put("ad_id", unitId);
        mapError.putAll(map);

        tryLoad();
    }

    /**
     * Starts from the first id so an index outside 1 to 6 still returns one; for example, 7 gives
     * fbRewardedVideoId.
     */
    public String GetFbRewardedVideoId(int index){
        String unitId = AdConfig.fbRewardedVideoId;
        if (index == 1){
            unitId = AdConfig.fbRewardedVideoId;
        }
        else if (index == 2){
            unitId = AdConfig.fbRewardedVideoId2;
        }
        else if(index == 3){
            unitId = AdConfig.fbRewardedVideoId3;
        }
        else if(index == 4) {
            unitId = AdConfig.fbRewardedVideoId4;
        }
        else if(index == 5) {
            unitId = AdConfig.fbRewardedVideoId5;
        }
        else if(index == 6) {
            unitId = AdConfig.fbRewardedVideoId6;
        }
        return unitId;
    }

    /**
     * Publishes this slot's availability to the matching static AdMgr flag; an index outside 1 to
     * 6 changes nothing.
     */
    public void SetAdMgrFbAd(boolean available){
        if (adIndex == 1){
            AdMgr.fbAD = available;
        }
        else if (adIndex == 2){
            AdMgr.fbAD2 = available;
        }
        else if(adIndex == 3){
            AdMgr.fbAD3 = available;
        }
        else if(adIndex == 4) {
            AdMgr.fbAD4 = available;
        }
        else if(adIndex == 5) {
            AdMgr.fbAD5 = available;
        }
        else if(adIndex == 6) {
            AdMgr.fbAD6 = available;
        }
    }

    private RewardedVideoAdListener createListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AppLogger.error(TAG, "SgsAd onError fb = " + adIndex + ",error=" + adError.getErrorMessage() + " erorCode=" + adError.getErrorCode());

                // Only no fill and loading too often count as no-fill here; they get the longer 30
                // second retry instead of 15.
                if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE
                        || adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
                    noFillError = true;
                } else {
                    noFillError = false;
                }

                //Rewarded video ad failed to load
                delayToLoad();

                // ad_cause is overwritten on each error, so mapError always carries the latest
                // code.
                mapError.put("ad_cause", "" + adError.getErrorCode());
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", mapError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AppLogger.error(TAG, "SgsAd onAdLoaded Fb = " + adIndex);

                // If a show was asked for while nothing was loaded, the pending request is cleared
                // and AdMgr.judgeLoadToShow is called now that this slot has an ad.
                if (AdMgr.loadToShow) {
                    AdMgr.loadToShow = false;
                    AdMgr.judgeLoadToShow();
                }

                // The flag stays true until show clears it, or until onAdLoaded for the next load
                // sets it again.
                SetAdMgrFbAd(true);
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", map);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppLogger.error(TAG, "SgsAd onAdClicked Fb = " + adIndex);
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_click", map);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AppLogger.error(TAG, "SgsAd onLoggingImpression Fb = " + adIndex);
            }

            @Override
            public void onRewardedVideoCompleted() {
                AppLogger.error(TAG, "SgsAd onRewardedVideoCompleted Fb = " + adIndex);
                //Rewarded Video View Complete 用户完整地观看了广告
                watchCompleted = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                AppLogger.error(TAG, "SgsAd onRewardedVideoClosed Fb = " + adIndex);

                //Rewarded Video closed; reward only if it was watched to the end
                if (watchCompleted) {
                    AdMgr.rewardedVidowReward();
                    // Reset so the next video starts without credit.
                    watchCompleted = false;
                    AnalyzeMgr.getSingleton().LogEvent("FishermanInn_video_reward", map);
                }

                //reload the video ad after a short delay
                delayToLoadVideo();
            }
        };
    }

    /**
     * Each failure schedules its own Timer, which ends once it fires; delayLoading makes only the
     * first timer to fire reload, and the rest see it cleared and do nothing.
     */
    private void delayToLoad() {
        // The delay is picked from noFillError as it stands when scheduling: a no-fill error gives
        // 30000 ms, any other error gives 15000 ms.
        delayLoading = true;

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling ends this one-shot Timer's background thread; the load itself is
                // moved to the UI thread.
                timer.cancel();
                ActivityUtils.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (delayLoading) {
                            delayLoading = false;
                            tryLoad();
                        }
                    }
                });
            }
        }, noFillError ? 30 * 1000 : 15 * 1000);
    }

    /**
     * Has no delayLoading guard, so each close schedules its own reload 2000 ms later.
     */
    private void delayToLoadVideo() {

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ActivityUtils.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tryLoad();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Also called from isReady when a loaded ad has been invalidated.
     */
    public void tryLoad() {

        // An empty unit id means the slot is unused and never requests an ad; a destroyed slot
        // requests none either.
        if (rewardedVideoAd != null && !unitId.isEmpty()) {
            load();
        }
    }

    private void load() {
        AppLogger.error(TAG, "SgsAd load Fb = " + adIndex);

        rewardedVideoAd.loadAd(false);

        // A request event is logged for every load attempt, including each retry.
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_request", map);
    }

    /**
     * Not loaded returns false without loading, leaving retries to the listener. Loaded but
     * invalidated returns false and starts a reload.
     */
    public boolean isReady() {
        if (rewardedVideoAd.isAdLoaded()) {
            if (rewardedVideoAd.isAdInvalidated()) {
                tryLoad();//reload
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void show() {
        AppLogger.error(TAG, "SgsAd show Fb = " + adIndex);

        // The flag is cleared before playing and is set again only when the next load succeeds.
        SetAdMgrFbAd(false);

        rewardedVideoAd.show();
        // These statics record on AdMgr that an ad is playing and when it started.
        AdMgr.causeAdLeavingApplication = true;
        AdMgr.lastPlayTime = new Date();
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_show", map);
    }

    public void onDestroy(Context context) {
        rewardedVideoAd.destroy();
        // After destroy the field is null, so any later isReady or show call on this proxy would
        // fail; tryLoad does nothing.
        rewardedVideoAd = null;
    }
}
