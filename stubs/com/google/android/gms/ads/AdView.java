/*
 * Stand-in for the Google Mobile Ads SDK's banner view (see MobileAds): takes its AdSize, and once
 * loaded draws a plain green test banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports a load, without checking that the size and ad unit ID are set; the real
     * AdView throws IllegalStateException when either is missing.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("AdView", "loaded " + adUnitId);
            setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            adListener.onAdLoaded();
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
