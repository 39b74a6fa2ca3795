/*
 * Stand-in for the Google Mobile Ads SDK's reward (see com.google.android.gms.ads.MobileAds).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
