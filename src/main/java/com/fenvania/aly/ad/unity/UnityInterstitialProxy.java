/*
 * Presents one Unity interstitial placement through the AdAdapter interface. The SDK is started
 * and listened to by UnityAdMgr, so setAdListener and load do nothing here. isReady asks the SDK
 * directly, and show marks videoType as Intertitial so the shared finish callback calls
 * AdMgr.interstitialAdClose.
 */
package com.fenvania.aly.ad.unity;

import android.app.Activity;

import app.util.AppLogger;

import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.ad.base.AdAdapter;
import com.fenvania.aly.ad.base.AdProxy;
import com.fenvania.aly.analysis.AnalyzeMgr;
import com.unity3d.ads.UnityAds;

import java.util.Date;
import java.util.HashMap;

public class UnityInterstitialProxy extends AdAdapter {

    String tag = UnityInterstitialProxy.class.getSimpleName();

    HashMap<String, String> map = new HashMap<>();
    public UnityInterstitialProxy(Activity activity, AdProxy adsProxy, String uid, int index){
        super(activity,adsProxy,uid,index);
        adSource = AdConfig.AdSource.UNITY;
        map.put("ad_source", "unity");
        map.put("ad_id", uid);
    }

    @Override
    protected void setAdListener() {

    }

    @Override
    public void load() {

    }

    @Override
    public boolean isReady() {
        AppLogger.error(tag," show " + unitId);
        // Unlike UnityAdMgr.canShowAds, this does not first check that the SDK is initialized.
        return UnityAds.isReady(unitId);
    }

    @Override
    public void show() {
        UnityAdMgr.videoType = UnityAdMgr.Type.Intertitial;

        AdMgr.causeAdLeavingApplication = true;
        AppLogger.error(tag," show " + unitId);

        UnityAds.show(activity, unitId);

        AdMgr.lastPlayTime = new Date();
        AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_show", map);
    }
}
