/*
 * Manages six Facebook Audience Network rewarded-video slots in two groups: slots 1 to 3 are the
 * low group and slots 4 to 6 the high group. init() sets up the SDK with the main activity and
 * then creates one proxy per slot. tryLoad asks every existing slot to load. The canShow checks
 * report whether any slot in a group is ready. The show methods play the first ready slot in the
 * group's rotation order; if none is ready they raise AdMgr.loadToShow. onDestroy tears the slots
 * down.
 */
package com.fenvania.aly.ad.facebook;

import android.content.Context;

import app.util.AppLogger;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdMgr;

public class FbAdMgr {
    //FB
    private static final String TAG = "FbAdMgr";
    /**
     * Set by init() and cleared by onDestroy(); while it is false the canShow checks return before
     * touching any proxy field.
     */
    private static boolean init = false;
    private static FbRewardedVideoAdProxy rewardedVideoAdProxy;
    private static FbRewardedVideoAdProxy rewardedVideoAdProxy2;
    private static FbRewardedVideoAdProxy rewardedVideoAdProxy3;
    private static FbRewardedVideoAdProxy rewardedVideoAdProxy4;
    private static FbRewardedVideoAdProxy rewardedVideoAdProxy5;
    private static FbRewardedVideoAdProxy rewardedVideoAdProxy6;
    /**
     * The try order for each group holds each slot number of the group once. A show moves the slot
     * it used to the end, so the slot shown least recently is tried first next time.
     */
    private static int[] arrAdIndexHigh;
    private static int[] arrAdIndexLow;

    public static void init() {
        init = true;
        AdSettings.setDebugBuild(AdMgr.isDebug);
        AudienceNetworkAds.initialize(ActivityUtils.getMainActivity());

        AudienceNetworkAds.isInAdsProcess(ActivityUtils.getMainActivity());
        AppLogger.error(TAG, "SgsAd initsdk Fb ");
        // Proxies are created only after the SDK initialize call. Calling init() again replaces
        // all six proxies and resets both orders to ascending.
        initRewardVideo();
    }

    /**
     * Each slot is null before init() and after onDestroy(), so the checks turn this into a no-op
     * then.
     */
    public static void tryLoad() {
        if (rewardedVideoAdProxy != null) {
            rewardedVideoAdProxy.tryLoad();
        }
        if (rewardedVideoAdProxy2 != null) {
            rewardedVideoAdProxy2.tryLoad();
        }
        if (rewardedVideoAdProxy3 != null) {
            rewardedVideoAdProxy3.tryLoad();
        }
        if (rewardedVideoAdProxy4 != null) {
            rewardedVideoAdProxy4.tryLoad();
        }
        if (rewardedVideoAdProxy5 != null) {
            rewardedVideoAdProxy5.tryLoad();
        }
        if (rewardedVideoAdProxy6 != null) {
            rewardedVideoAdProxy6.tryLoad();
        }
    }

    private static void initRewardVideo() {
        arrAdIndexHigh = new int[3];
        arrAdIndexHigh[0] = 4;
        arrAdIndexHigh[1] = 5;
        arrAdIndexHigh[2] = 6;

        arrAdIndexLow = new int[3];
        arrAdIndexLow[0] = 1;
        arrAdIndexLow[1] = 2;
        arrAdIndexLow[2] = 3;

        rewardedVideoAdProxy = new FbRewardedVideoAdProxy(
                ActivityUtils.getMainActivity(), 1);
        rewardedVideoAdProxy2 = new FbRewardedVideoAdProxy(
                ActivityUtils.getMainActivity(), 2);
        rewardedVideoAdProxy3 = new FbRewardedVideoAdProxy(
                ActivityUtils.getMainActivity(), 3);
        rewardedVideoAdProxy4 = new FbRewardedVideoAdProxy(
                ActivityUtils.getMainActivity(), 4);
        rewardedVideoAdProxy5 = new FbRewardedVideoAdProxy(
                ActivityUtils.getMainActivity(), 5);
        rewardedVideoAdProxy6 = new FbRewardedVideoAdProxy(
                ActivityUtils.getMainActivity(), 6);
    }

    public static boolean canShowRewardedVidoeHigh() {
        if (!FbAdMgr.init) return false;
        // Returns true as soon as any high slot is ready, without regard to the rotation order; it
        // only answers whether showRewardedVideoHigh would find a slot.
        if (rewardedVideoAdProxy4.isReady()) return true;
        if (rewardedVideoAdProxy5.isReady()) return true;
        if (rewardedVideoAdProxy6.isReady()) return true;
        return false;
    }

    public static boolean canShowRewardedVidoeLow() {
        if (!FbAdMgr.init) return false;
        if (rewardedVideoAdProxy.isReady()) return true;
        if (rewardedVideoAdProxy2.isReady()) return true;
        if (rewardedVideoAdProxy3.isReady()) return true;
        return false;
    }

    public static void showRewardedVideoHigh() {
        // adIndex stays 0 unless a ready slot was shown, because each pass that doesn't break
        // resets it. arrAdIndexHigh is set only by initRewardVideo, so init() must have run first.
        int adIndex = 0;

        for (int i = 0; i < arrAdIndexHigh.length; i++) {
            adIndex = arrAdIndexHigh[i];
            if (adIndex == 4 && rewardedVideoAdProxy4.isReady()) {
                rewardedVideoAdProxy4.show();
                break;
            } else if (adIndex == 5 && rewardedVideoAdProxy5.isReady()) {
                rewardedVideoAdProxy5.show();
                break;
            } else if (adIndex == 6 && rewardedVideoAdProxy6.isReady()) {
                rewardedVideoAdProxy6.show();
                break;
            }
            // nothing shown yet
            adIndex = 0;
        }
        if (adIndex == 0) {
            AdMgr.loadToShow = true;
        } else {
            // move the shown index to the end of the order
            int[] arr = new int[arrAdIndexHigh.length];
            int position = 0;
            // Example: with order {4,5,6} and only slot 5 ready, slot 5 is shown, 4 and 6 are
            // copied to positions 0 and 1, and 5 goes last, giving {4,6,5}. Slot numbers are
            // distinct, so exactly one is skipped and position ends at length - 1.
            for (int i = 0; i < arr.length; i++) {
                if (arrAdIndexHigh[i] != adIndex) {
                    arr[position] = arrAdIndexHigh[i];
                    position++;
                }
            }
            arr[position] = adIndex;

            arrAdIndexHigh = arr;
        }
    }

    public static void showRewardedVideoLow() {
        // Uses the same rotation as showRewardedVideoHigh over slots 1 to 3; for example, {1,2,3}
        // with slot 1 ready becomes {2,3,1}.
        int adIndex = 0;

        for (int i = 0; i < arrAdIndexLow.length; i++) {
            adIndex = arrAdIndexLow[i];
            if (adIndex == 1 && rewardedVideoAdProxy.isReady()) {
                rewardedVideoAdProxy.show();
                break;
            } else if (adIndex == 2 && rewardedVideoAdProxy2.isReady()) {
                rewardedVideoAdProxy2.show();
                break;
            } else if (adIndex == 3 && rewardedVideoAdProxy3.isReady()) {
                rewardedVideoAdProxy3.show();
                break;
            }
            // nothing shown yet
            adIndex = 0;
        }
        if (adIndex == 0) {
            AdMgr.loadToShow = true;
        } else {
            // move the shown index to the end of the order
            int[] arr = new int[arrAdIndexLow.length];
            int position = 0;
            for (int i = 0; i < arr.length; i++) {
                if (arrAdIndexLow[i] != adIndex) {
                    arr[position] = arrAdIndexLow[i];
                    position++;
                }
            }
            arr[position] = adIndex;

            arrAdIndexLow = arr;
        }
    }

    /**
     * Throws if called before init() or twice, since the slots are dereferenced before being
     * cleared. The canShow checks return false until init() runs again.
     */
    public static void onDestroy(Context context) {
        init = false;
        rewardedVideoAdProxy.onDestroy(context);
        // Nulling each slot after its onDestroy is what lets tryLoad skip it afterwards.
        rewardedVideoAdProxy = null;

        rewardedVideoAdProxy2.onDestroy(context);
        rewardedVideoAdProxy2 = null;

        rewardedVideoAdProxy3.onDestroy(context);
        rewardedVideoAdProxy3 = null;

        rewardedVideoAdProxy4.onDestroy(context);
        rewardedVideoAdProxy4 = null;

        rewardedVideoAdProxy5.onDestroy(context);
        rewardedVideoAdProxy5 = null;

        rewardedVideoAdProxy6.onDestroy(context);
        rewardedVideoAdProxy6 = null;
    }
}
