/*
 * Stand-in for the Audience Network SDK's rewarded video (see AudienceNetworkAds).
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    private static Integer nextLoadError;

    public RewardedVideoAd(Context context, String placementId) {
    }

    /**
     * For tests: the next rewarded video load reports an error with this code instead of a fill.
     */
    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    /**
     * failOnCacheFailure is ignored, unlike the real SDK.
     */
    public void loadAd(boolean failOnCacheFailure) {
        if (nextLoadError == null) {
            load();
            return;
        }
        final AdError error = new AdError(nextLoadError, "test load failure");
        nextLoadError = null;
        handler.post(() -> listener.onError(this, error));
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
