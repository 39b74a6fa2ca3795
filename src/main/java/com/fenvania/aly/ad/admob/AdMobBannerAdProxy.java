/*
 * Places an AdMob banner at the bottom of the main activity and lets callers show or hide it,
 * holding either request until the first ad has loaded. The constructor attaches the view,
 * registers a listener and starts a load. A failed load schedules a retry 15 seconds later. The
 * first successful load applies the last requested visibility through checkState.
 */
package com.fenvania.aly.ad.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.AppLogger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdConfig;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobBannerAdProxy {
	private static final String TAG = "AdMobBannerAdProxy";
	public static String adViewBannerName;
	private AdView adView;
	/**
	 * Visibility asked for before any ad loaded; show and hide write it only while isReady is
	 * false.
	 */
	Boolean adViewVisible = false;
	/**
	 * Set by the first successful load and never cleared here, so later loads do not run
	 * checkState again.
	 */
	Boolean loaded = false;

	public AdMobBannerAdProxy() {
		// addToMain has to run first, because it creates the adView that the next two calls use.
		addToMain();
		adView.setAdListener(createAdListener());
		load();
	}

	// Builds the banner for its unit and adds it at the bottom of the main activity's content.
	void addToMain() {
		Activity activity = ActivityUtils.getMainActivity();
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AdConfig.admobBannerId);
		activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	private AdListener createAdListener() {
		return new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				delayToLoad();
			}

			@Override
			public void onAdLoaded() {
				// Only the first loaded ad applies the pending visibility; later refreshes leave
				// the view as it is.
				if (!loaded) {
					loaded = true;
					checkState();
				}
			}

			@Override
			public void onAdOpened() {
			}

			@Override public void onAdClosed() {}

			@Override public void onAdLeftApplication() {}
		};
	}

	/**
	 * True while a retry is pending; the task clears it before loading, so each scheduled retry
	 * loads at most once.
	 */
	boolean delayLoading;

	// Retries loading on the UI thread after 15 seconds.
	private void delayToLoad() {
		delayLoading = true;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// The Timer runs on its own thread, so the load is posted to the UI thread.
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
		adView.loadAd(AdMobMgr.createAdRequest());
		AppLogger.error(TAG, "ad unit id " + adView.getAdUnitId());
	}

	private void checkState() {
		if (adViewVisible) {
			show();
		} else {
			hide();
		}
	}

	public boolean isReady() {
		return loaded;
	}

	public void show() {
		// Before loading, the request is only recorded for checkState to apply later.
		if (isReady()) {
			adView.resume();
			adView.setVisibility(View.VISIBLE);
		} else
			adViewVisible = true;
	}

	public void hide() {
		if (isReady()) {
			adView.pause();
			adView.setVisibility(View.GONE);
		} else
			adViewVisible = false;
	}
}
