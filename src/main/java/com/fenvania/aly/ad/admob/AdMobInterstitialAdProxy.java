/*
 * Wraps one AdMob interstitial unit for the AdAdapter and AdProxy framework, and reports each
 * load, failure, display and close to the owning adProxy with its source, unit id and index.
 * Loading and showing are posted to the activity's UI thread. The loaded flag turns true on a
 * successful load and false once the ad opens, so isReady tells whether an unshown ad is waiting.
 * Request, fill, show and click events go to analytics with the source and unit id, and failed
 * fills also carry the error code.
 */
package com.fenvania.aly.ad.admob;

import android.app.Activity;

import app.util.AppLogger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.ad.base.AdAdapter;
import com.fenvania.aly.ad.base.AdProxy;
import com.fenvania.aly.analysis.AnalyzeMgr;

import java.util.Date;
import java.util.HashMap;

public class AdMobInterstitialAdProxy extends AdAdapter {

	private static final String TAG = "AdMobInterstitialAdapter";

	/**
	 * Analytics parameters for request, fill, show and click events: ad source and unit id.
	 */
	HashMap<String,String> map = new HashMap<>();
	/**
	 * Same parameters for failed fills; ad_cause is overwritten with the latest error code on each
	 * failure.
	 */
	HashMap<String,String> mapError= new HashMap<>();


	public AdMobInterstitialAdProxy(Activity activity,
																	AdProxy adProxy,
																	String unitId, int index) {
		super(activity, adProxy, unitId, index);
		// The ad must exist before setAdListener, which registers the listener on it.
		ad = new InterstitialAd(activity);
		ad.setAdUnitId(unitId);
		setAdListener();

		adSource = AdConfig.AdSource.ADMOB;

		map.put("ad_source","Admob");
		map.put("ad_id",unitId);

		mapError.put("ad_source","Admob");
		mapError.put("ad_id",unitId);

	}

	private boolean loaded;
	private InterstitialAd ad;

	@Override
	protected void setAdListener() {
		ad.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {
					AppLogger.error(TAG, "onAdLoaded" + index + "   " + unitId);
				super.onAdLoaded();
				// Set before adProxy is notified, so a call to isReady made from that callback
				// already returns true.
				loaded = true;
				adProxy.onAdLoaded(adSource, unitId, index);
				AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill",map);
			}

			@Override public void onAdFailedToLoad(int i) {
				AppLogger.error(TAG, "onAdFailedToLoad " + i +"  "+ unitId);
				super.onAdFailedToLoad(i);
				adProxy.onAdError(adSource, unitId, i, index);
				mapError.put("ad_cause",""+i);
				AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_fill",mapError);
			}

			@Override public void onAdOpened() {
				super.onAdOpened();
				// Cleared on open rather than on close, so isReady turns false as soon as the ad
				// is on screen and a new load is needed.
				loaded = false;
				adProxy.onAdDisplayed(adSource, unitId, index);
			}

			@Override public void onAdClosed() {
				super.onAdClosed();
				adProxy.onAdClosed(adSource, unitId, index);
				// The global ad manager is told after the per-proxy close callback.
				AdMgr.interstitialAdClose();
			}

			@Override public void onAdImpression() {
				super.onAdImpression();
			}

			@Override public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override public void onAdClicked() {
				super.onAdClicked();
				AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_click",map);
			}
		});
	}

	@Override public void load() {
		AppLogger.error(TAG, "request load  " + unitId);

		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				ad.loadAd(new AdRequest.Builder().build());
			}
		});
		// Logged when the load is posted, before the request runs on the UI thread.
		AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_request",map);
	}

	@Override public boolean isReady() {
		AppLogger.error(TAG, "  isReady  " + unitId + "   " + loaded);
		return loaded;
	}

	@Override public void show() {
		AppLogger.error(TAG, " show " + unitId + "; index " + index);

		// These static fields are set when the show is requested, not when onAdOpened arrives.
		AdMgr.causeAdLeavingApplication = true;
		activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				ad.show();
			}
		});

		AdMgr.lastPlayTime = new Date();
		AnalyzeMgr.getSingleton().LogEvent("FishermanInn_ad_show",map);
	}
}
