/*
 * Stand-in for the Audience Network SDK's interstitial (see AudienceNetworkAds).
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    /**
     * Both arguments are ignored, whereas the real interstitial uses the placement ID to request
     * its ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        load();
    }

    @Override
    void reportShow() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
