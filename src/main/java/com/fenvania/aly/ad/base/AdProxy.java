package com.fenvania.aly.ad.base;

import android.app.Activity;

import app.util.AppLogger;

import com.fenvania.aly.ad.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One ad slot over several adapters, tried in list order. With reload set, an adapter loads again
 * as soon as its ad closes, and 15 seconds after a failed load.
 */
public class AdProxy {
    private static final String TAG = "AdProxy";
    protected Activity activity;
    private boolean reload;
    /**
     * Set by mustShow when no adapter was ready; the next adapter to load is then shown.
     */
    private boolean showOnLoad = false;
    protected List<AdAdapter> adAdapters = new ArrayList<>();

    public AdProxy(Activity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }

    public void loadAll() {
        for (AdAdapter adAdapter : adAdapters) {
            adAdapter.load();
        }
    }

    /**
     * Shows the first ready adapter; returns false when none is ready.
     */
    public boolean tryShow() {
        for (AdAdapter adAdapter : adAdapters) {
            if (adAdapter.isReady()) {
                adAdapter.show();
                return true;
            }
        }
        return false;
    }

    /**
     * When nothing is ready, the next adapter to report a load is shown, even one that comes later
     * in the list.
     */
    public void mustShow() {
        showOnLoad = !tryShow();
    }

    public void onAdLoaded(AdConfig.AdSource adSource, String unitId, int index) {
        // The flag is cleared before show, so a second load does not show again. The adapter shown
        // is the one that just loaded, not the first in list order.
        if (showOnLoad) {
            showOnLoad = false;
            adAdapters.get(index).show();
        }
    }

    public void onAdError(AdConfig.AdSource adSource, String unitId, int errorCode, int index) {
        AppLogger.error(TAG, "onAdError " + adSource + " " + unitId + " " + errorCode);
        if (reload) {
            // The adapter is looked up now, so the delayed load goes to the one that failed.
            final AdAdapter adAdapter = adAdapters.get(index);
            // Each failure gets its own Timer, and nothing here counts attempts. An error at 0 s
            // loads again at 15 s, with the load posted to the UI thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adAdapter.load();
                        }
                    });
                }
            }, 15000);
        }
    }

    public void onAdDisplayed(AdConfig.AdSource adSource, String unitId, int index) {
        AppLogger.debug(TAG, "onAdDisplayed " + adSource + " " + unitId);
    }

    public void onAdClosed(AdConfig.AdSource adSource, String unitId, int index) {
        // Without reload, this method does not load a closed adapter again.
        if (reload) {
            adAdapters.get(index).load();
        }
    }
}
