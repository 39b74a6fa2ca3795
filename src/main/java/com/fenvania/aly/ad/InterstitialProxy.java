/*
 * Builds one interstitial slot from up to three networks' id lists, adding one adapter per
 * non-empty id in Facebook, AdMob, Unity order. Each adapter is given the list size before it is
 * added, which is its own index. After all adapters exist, it optionally calls mustShow and then
 * calls loadAll.
 */
package com.fenvania.aly.ad;

import android.app.Activity;

import app.util.AppLogger;

import com.fenvania.aly.ad.admob.AdMobInterstitialAdProxy;
import com.fenvania.aly.ad.base.AdProxy;
import com.fenvania.aly.ad.facebook.FbInterstitialAdapter;
import com.fenvania.aly.ad.unity.UnityInterstitialProxy;

public class InterstitialProxy extends AdProxy {

    /**
     * Delegates with nowToShow false.
     */
    public InterstitialProxy(Activity mainActivity, String[] fbID, String[] admobID,String[] unityId) {
        this(mainActivity, fbID, admobID,unityId, false);
    }

    public InterstitialProxy(Activity mainActivity, String[] fbID, String[] admobID,String[] unityId, boolean nowToShow) {
        super(mainActivity, true);
        // A null list is skipped and empty-string ids are ignored.
        if (fbID != null)
            for (int i = 0; i < fbID.length; ++i)
                if (!fbID[i].equals("")) {
                    // For example, Facebook ids {"a", ""} and AdMob ids {"b"} give a Facebook
                    // adapter with index 0 and an AdMob adapter with index 1.
                    adAdapters.add(new FbInterstitialAdapter(
                            mainActivity, this, fbID[i], adAdapters.size()));
                }
        if (admobID != null)
            for (int i = 0; i < admobID.length; ++i) {
                if (!admobID[i].equals("")) {
                    adAdapters.add(new AdMobInterstitialAdProxy(
                            mainActivity, this, admobID[i], adAdapters.size()));
                }
            }
        if (unityId != null)
            for (int i = 0; i < unityId.length; ++i) {
                if (!unityId[i].equals("")) {
                    adAdapters.add(new UnityInterstitialProxy(
                            mainActivity, this, unityId[i], adAdapters.size()));
                }
            }
        AppLogger.error("Intersitial size ", adAdapters.size() + " ");
        // mustShow runs before loadAll, once every adapter has been added.
        if (nowToShow) {
            mustShow();
        }
        loadAll();
    }
}
