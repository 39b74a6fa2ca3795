/*
 * Wraps one Facebook Audience Network interstitial unit behind AdAdapter. The constructor creates
 * the SDK ad for the unit id, attaches a listener and fills two analytics parameter maps. SDK
 * callbacks are forwarded to the InterstitialProxy with this adapter's source, unit id and index.
 * Request, fill, click and show events are logged through AnalyzeMgr. load() and show() post their
 * SDK calls to the activity's UI thread.
 */
package com.fenvania.aly.ad.facebook;

import android.app.Activity;

import app.util.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.ad.InterstitialProxy;
import com.fenvania.aly.ad.base.AdAdapter;
import com.fenvania.aly.analysis.AnalyzeMgr;

import java.util.Date;
import java.util.HashMap;

public class FbInterstitialAdapter extends AdAdapter {
    private static final String TAG = "FbInterstitialAdapter";
    private InterstitialAd ad;

    /**
     * These parameters go with request, successful fill, click and show events. mapError is kept
     * apart so its ad_cause key never appears in those events.
     */
    HashMap<String, String> map = new HashMap<>();
    HashMap<String, String> mapError = new HashMap<>();

    public FbInterstitialAdapter(Activity activity, InterstitialProxy adProxy, String unitId, int index) {
        super(activity, adProxy, unitId, index);
        // The ad must exist before setAdListener runs, because the listener is attached to it.
        ad = new InterstitialAd(activity, unitId);
        setAdListener();
        adSource = AdConfig.AdSource.FACEBOOK;
        map.put("ad_source", "facebook");
        map.put("ad_id", unitId);

        mapError.put("ad_source", "facebook");
        mapError.put("ad_id", unitId);
    }

    @Override
    protected void setAdListener() {
        ad.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // 广告展示回调
                adProxy.onAdDisplayed(adSource, unitId, index);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // 广告关闭回调
                adProxy.onAdClosed(adSource, unitId, index);
                AdMgr.interstitialAdClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // 广告错误回调
                AppLogger.error(TAG, "onError " + adError.getErrorMessage() + "   " + unitId);
                adProxy.onAdError(adSource, unitId, adError.getErrorCode(), index);
                // ad_cause is overwritten on each error, so the map carries only the latest code.
                // Success and failure share the FishermanInn_ad_fill event and differ only by this
                // key.
                mapError.put("ad_cause", "" + adError.getErrorCode());
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", mapError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // 广告加载(缓存)成功回调
                AppLogger.error(TAG, "onAdLoaded " + unitId);
                adProxy.onAdLoaded(adSource, unitId, index);
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill", map);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // 广告点击回调
                AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_click", map);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

    }

    @Override
    public void load() {
        AppLogger.error(TAG, "request load " + unitId);
        activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               ad.loadAd();
           }
        });
        // This is logged as soon as the load is posted, before loadAd actually runs on the UI
        // thread.
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_request", map);
    }

    @Override
    public boolean isReady() {
        AppLogger.error(TAG, "ready " + unitId + "  " + ad.isAdLoaded());
        // A loaded ad that the SDK has since invalidated counts as not ready.
        return ad.isAdLoaded() && !ad.isAdInvalidated();
    }

    @Override
    public void show() {
        AppLogger.error(TAG, "show " + unitId + "; index " + index);
        // These AdMgr fields are set on the calling thread before the posted show runs, so they
        // change even though the ad appears later on the UI thread.
        AdMgr.causeAdLeavingApplication = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show();
            }
        });
        AdMgr.lastPlayTime = new Date();
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_show", map);
    }
}
