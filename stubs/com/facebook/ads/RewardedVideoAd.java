/*
 * Stand-in for the Audience Network SDK's rewarded video (see AudienceNetworkAds).
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void loadAd(boolean failOnCacheFailure) {
        load();
    }

    @Override
    void reportShow() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public void destroy() {
        invalidate();
    }
}
