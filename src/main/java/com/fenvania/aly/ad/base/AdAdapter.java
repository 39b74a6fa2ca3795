package com.fenvania.aly.ad.base;

import android.app.Activity;

import com.fenvania.aly.ad.AdConfig;

/**
 * One ad unit of one network inside an AdProxy; index is its place in the proxy's adAdapters, and
 * the adapter reports its load, error, display and close to the proxy with it.
 */
public abstract class AdAdapter {
    protected Activity activity;
    protected AdProxy adProxy;
    protected String unitId;
    protected int index;
    /**
     * The constructor does not set this field; each subclass sets it.
     */
    protected AdConfig.AdSource adSource;

    /**
     * index must equal this adapter's position in adProxy's list, because the proxy looks adapters
     * up by it to show or reload them.
     */
    public AdAdapter(Activity activity, AdProxy adProxy, String unitId, int index) {
        this.activity = activity;
        this.adProxy = adProxy;
        this.unitId = unitId;
        this.index = index;
    }

    protected abstract void setAdListener();

    public abstract void load();

    public abstract boolean isReady();

    public abstract void show();
}
