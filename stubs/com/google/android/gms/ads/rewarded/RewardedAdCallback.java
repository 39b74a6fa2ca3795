/*
 * Stand-in for the Google Mobile Ads SDK's rewarded show callback (see
 * com.google.android.gms.ads.MobileAds).
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public abstract void onRewardedAdOpened();

    public abstract void onRewardedAdClosed();

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public abstract void onRewardedAdFailedToShow(int errorCode);
}
