/*
 * Holds the unit ids of every ad network as public statics, filled by one call to loadId, which
 * copies string and string-array resources by name through Utils. Until loadId runs, each field is
 * null, so code that builds ad slots from these fields must run after it. A field can still be
 * overwritten afterwards to point a slot at another id, as the ad tests do. The interstitial
 * arrays come in Start, Resume and Ended sets for each network, matching the slots the game can
 * play.
 */
package com.fenvania.aly.ad;

import com.fenvania.aly.utils.Utils;

/**
 * Unit ids of the three ad networks. loadId() reads them from the app's resources, so it needs
 * ActivityUtils to hold the main activity.
 */
public class AdConfig {
    /**
     * Names the network an adapter belongs to; adapters pass it with every load, error, display
     * and close report to their proxy.
     */
    public enum AdSource {
        ADMOB, FACEBOOK, UNITY
    }

    public static String admobAppId;
    public static String admobRewardedVideoId;
    /**
     * Three AdMob rewarded units and six Facebook ones, each in its own field, so adding a unit
     * means a new field, a new resource name and a new line in loadId.
     */
    public static String admobRewardedVideoId2;
    public static String admobRewardedVideoId3;
    public static String admobBannerId;
    public static String fbRewardedVideoId;
    public static String fbRewardedVideoId2;
    public static String fbRewardedVideoId3;
    public static String fbRewardedVideoId4;
    public static String fbRewardedVideoId5;
    public static String fbRewardedVideoId6;
    public static String unityAppId;
    public static String unityRewardedVideoId;
    /**
     * Each array holds the unit ids of one interstitial slot for one network, so a single resource
     * can give a slot several units in a fixed order.
     */
    public static String[] admobInterstitialIdArrayStart;
    public static String[] admobInterstitialIdArrayResume;
    public static String[] admobInterstitialIdArrayEnded;
    public static String[] fbInterstitialIdArrayStart;
    public static String[] fbInterstitialIdArrayResume;
    public static String[] fbInterstitialIdArrayEnded;
    public static String[] unityInterstitialIdArrayStart;
    public static String[] unityInterstitialIdArrayResume;
    public static String[] unityInterstitialIdArrayEnded;

    /**
     * Needs ActivityUtils to hold the main activity before it runs. Calling it again rereads every
     * field, which overwrites any value set by hand since the last call.
     */
    public static void loadId() {
        admobAppId = Utils.getResString("admob_app_id");
        admobRewardedVideoId = Utils.getResString("admob_rewarded_video_id");
        admobRewardedVideoId2 = Utils.getResString("admob_rewarded_video_id_2");
        admobRewardedVideoId3 = Utils.getResString("admob_rewarded_video_id_3");
        admobBannerId = Utils.getResString("admob_banner_id");
        fbRewardedVideoId = Utils.getResString("fb_rewarded_video_id");
        fbRewardedVideoId2 = Utils.getResString("fb_rewarded_video_id_2");
        fbRewardedVideoId3 = Utils.getResString("fb_rewarded_video_id_3");
        fbRewardedVideoId4 = Utils.getResString("fb_rewarded_video_id_4");
        fbRewardedVideoId5 = Utils.getResString("fb_rewarded_video_id_5");
        fbRewardedVideoId6 = Utils.getResString("fb_rewarded_video_id_6");
        unityAppId = Utils.getResString("unity_app_id");
        unityRewardedVideoId = Utils.getResString("unity_rewarded_video_id");
        // The arrays are read as string-array resources, not as strings, so one resource name
        // supplies a whole ordered list of ids.
        admobInterstitialIdArrayStart = Utils.getResStringArray("admob_interstitial_id_array_start");
        admobInterstitialIdArrayResume = Utils.getResStringArray("admob_interstitial_id_array_resume");
        admobInterstitialIdArrayEnded = Utils.getResStringArray("admob_interstitial_id_array_ended");
        fbInterstitialIdArrayStart = Utils.getResStringArray("fb_interstitial_id_array_start");
        fbInterstitialIdArrayResume = Utils.getResStringArray("fb_interstitial_id_array_resume");
        fbInterstitialIdArrayEnded = Utils.getResStringArray("fb_interstitial_id_array_ended");
        unityInterstitialIdArrayStart = Utils.getResStringArray("unity_interstitial_id_array_start");
        unityInterstitialIdArrayResume = Utils.getResStringArray("unity_interstitial_id_array_resume");
        unityInterstitialIdArrayEnded = Utils.getResStringArray("unity_interstitial_id_array_ended");
    }
}
