/*
 * Stand-in for the Google Mobile Ads SDK's rewarded load callback (see
 * com.google.android.gms.ads.MobileAds).
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public abstract void onRewardedAdLoaded();

    public abstract void onRewardedAdFailedToLoad(int errorCode);
}
