/*
 * Checks the ad manager end to end through the log written by the ad and analytics libraries. Each
 * test starts from a fresh activity set up by AppTestBase, calls AdMgr or a proxy as the game
 * would, then idles the main looper so posted callbacks run. It then reads back shown ad ids,
 * tracked events and scripts sent to the game. Some tests sleep in real time because SDK starts,
 * unit loads and retries run on timers rather than the looper. The cases cover start-up loading,
 * the rewarded order and its wait when empty, interstitial slots, the resume and timeout rules,
 * retries after failed loads, and the banner.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.RewardedVideoAd;
import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdConfig;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.ad.InterstitialProxy;
import com.fenvania.aly.ad.admob.AdMobBannerAdProxy;
import com.fenvania.aly.ad.facebook.FbAdMgr;
import com.fenvania.aly.ad.facebook.FbRewardedVideoAdProxy;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdMgrTest extends AppTestBase {
    /**
     * Base of the Facebook rewarded ids; the same text with _2 to _6 appended gives the other five
     * Facebook slots.
     */
    private static final String FB = "YOUR_FB_REWARDED_VIDEO_ID";
    private static final String ADMOB = "YOUR_ADMOB_REWARDED_VIDEO_ID";

    @Test
    public void activityStartReadsTheIdsStartsTheSdksAndLoadsEverySlot() {
        // Setup must have registered this activity as the main one, since loadId reads resources
        // through it.
        assertSame(activity, ActivityUtils.getMainActivity());
        assertEquals(List.of("YOUR_ADMOB_APP_ID"), logged("MobileAds", "initialize "));
        assertEquals(1, logged("AudienceNetworkAds", "initialize").size());
        List<String> slots = List.of(FB, FB + "_2", FB + "_3", FB + "_4", FB + "_5", FB + "_6",
                "YOUR_FB_INTERSTITIAL_ID_START", "YOUR_ADMOB_INTERSTITIAL_ID_START",
                "YOUR_FB_INTERSTITIAL_ID_RESUME", "YOUR_ADMOB_INTERSTITIAL_ID_RESUME",
                "YOUR_FB_INTERSTITIAL_ID_ENDED", "YOUR_ADMOB_INTERSTITIAL_ID_ENDED");
        // Earlier tests' units may still be loading on their timers, so other ids can come too.
        assertTrue(adIds("FishermanInn_ad_request").containsAll(slots));
        assertTrue(adIds("FishermanInn_ad_fill").containsAll(slots));
    }

    @Test
    public void rewardedVideoRewardsThePlayer() {
        AdMgr.playRewardedVideo();
        idle();

        // Exactly one reward script, with true, reaches the game for one completed video.
        assertEquals(List.of("cc.Platform.playRewardListener(true)"), scripts());
        // _4 heads the rewarded order, so a single play uses it.
        assertEquals(List.of(FB + "_4"), adIds("FishermanInn_video_reward"));
    }

    @Test
    public void facebookSlotShownLastMovesToTheEndOfItsOrder() {
        AdMgr.playRewardedVideo();
        idle();
        // Reloads the units so _4 is ready again; the second play must still pick _5, because the
        // slot shown last moves to the end.
        FbAdMgr.tryLoad();
        idle();
        AdMgr.playRewardedVideo();

        assertEquals(List.of(FB + "_4", FB + "_5"), shownIds());
    }

    @Test
    public void rewardedRunsFacebookHighLowAdMobUnityThenWaitsForALoad() throws Exception {
        // AdMob's units load 3 s, and Unity starts 8 s, after the activity.
        Thread.sleep(8500);
        // Delivers the loads that the timers posted to the main looper during the sleep.
        idle();
        // Ten plays with no idle in between, so no unit reloads and each play must take the next
        // ready unit in order.
        for (int i = 0; i < 10; i++) {
            AdMgr.playRewardedVideo();
        }
        assertEquals(List.of(FB + "_4", FB + "_5", FB + "_6", FB, FB + "_2", FB + "_3",
                ADMOB + "_3", ADMOB + "_2", ADMOB, "YOUR_UNITY_REWARDED_VIDEO_ID"), shownIds());
        // The flag stays false while some unit was ready for every play.
        assertFalse(AdMgr.loadToShow);

        // An eleventh play finds nothing ready and sets loadToShow; idling lets a load arrive, and
        // the flag clears.
        AdMgr.playRewardedVideo();
        assertTrue(AdMgr.loadToShow);
        idle();
        assertFalse(AdMgr.loadToShow);
        List<String> scripts = scripts();
        assertEquals(10, Collections.frequency(scripts, "cc.Platform.playRewardListener(true)"));
        // The game must receive the true load notice before the false one.
        assertTrue(scripts.toString(), scripts.indexOf("cc.Platform.adLoadListener(true)")
                < scripts.indexOf("cc.Platform.adLoadListener(false)"));
    }

    @Test
    public void withoutDollarUserFacebookHighIsSkippedAndFacebookLowDoesNotCount() {
        // Without the dollar flag, Facebook _4 to _6 are passed over and the plain Facebook id is
        // shown first.
        AdMgr.setIsDollarUser(false);
        AdMgr.playRewardedVideo();
        assertEquals(List.of(FB), shownIds());

        // Leaves only Facebook _2 available, so isHaveAd turns true only once the dollar flag is
        // set.
        AdMgr.fbAD4 = AdMgr.fbAD5 = AdMgr.fbAD6 = false;
        AdMgr.googleAd = AdMgr.googleAd2 = AdMgr.googleAd3 = AdMgr.unityAd = false;
        AdMgr.fbAD2 = true;
        assertFalse(AdMgr.isHaveAd());
        AdMgr.setIsDollarUser(true);
        assertTrue(AdMgr.isHaveAd());
    }

    @Test
    public void startInterstitialShowsAndReportsItsClose() {
        // Slot 0 is the start slot; its Facebook unit is listed before AdMob's and is the one
        // shown.
        AdMgr.playInterstitialAd(0);
        idle();

        assertEquals(List.of("YOUR_FB_INTERSTITIAL_ID_START"), shownIds());
        assertEquals(List.of("cc.Platform.playInterstitialListener(0)"), scripts());
        // The close is tracked with entry=1, and the game is told which slot closed.
        assertEquals(List.of("{entry=1}"), events("FishermanInn_adscreen_complete"));
    }

    @Test
    public void mustShowWithNothingReadyShowsTheFirstAdToLoad() {
        // A proxy built directly starts loading its units. mustShow before any load arrives shows
        // nothing and sets the show-on-load flag, so the Facebook unit is shown once its load is
        // delivered.
        InterstitialProxy slot = new InterstitialProxy(activity, new String[] {"fb_start"},
                new String[] {"admob_start"}, null);
        slot.mustShow();
        assertTrue(shownIds().isEmpty());
        idle();
        assertEquals(List.of("fb_start"), shownIds());
    }

    @Test
    public void skippedUnityInterstitialIsStillReportedClosed() throws Exception {
        // Unity starts 8 s after the activity, and loads a placement once the app names it.
        Thread.sleep(8500);
        idle();
        InterstitialProxy slot = new InterstitialProxy(activity, null, null, new String[] {"unity_start"});
        // The next Unity show ends as skipped; the slot must still track the close.
        UnityAds.skipNextShow();
        assertTrue(slot.tryShow());
        idle();
        assertEquals(List.of("unity_start"), shownIds());
        assertEquals(1, events("FishermanInn_adscreen_complete").size());
    }

    @Test
    public void resumeSlotIsSkippedOnceAfterAnAdLeftTheApp() {
        // Marks the app as left through an ad. The first resume then shows no resume interstitial
        // and clears the flag, so the second resume shows one.
        AdMgr.causeAdLeavingApplication = true;
        controller.pause().resume();
        idle();
        assertTrue(shownIds().isEmpty());

        controller.pause().resume();
        idle();
        assertEquals(List.of("YOUR_FB_INTERSTITIAL_ID_RESUME"), shownIds());
    }

    @Test
    public void timeoutSlotNeedsSixtySecondsSinceTheLastAd() {
        // 30 s since the last ad is under the 60 s that slot 2 needs, so nothing shows; 61 s later
        // the Ended unit is shown.
        AdMgr.lastPlayTime = new Date(System.currentTimeMillis() - 30 * 1000);
        AdMgr.playInterstitialAd(2);
        idle();
        assertTrue(shownIds().isEmpty());

        AdMgr.lastPlayTime = new Date(System.currentTimeMillis() - 61 * 1000);
        AdMgr.playInterstitialAd(2);
        idle();
        assertEquals(List.of("YOUR_FB_INTERSTITIAL_ID_ENDED"), shownIds());
    }

    @Test
    public void failedLoadsAreRequestedAgainFifteenSecondsLater() throws Exception {
        idle();
        // Idling first logs setup's pending loads before the clear, so only this test's two units
        // are counted.
        ShadowLog.clear();
        // The next AdMob interstitial load fails with code 3 and the next Facebook rewarded load
        // with 2000; each fill event must carry its code as ad_cause.
        InterstitialAd.failNextLoad(3);
        new InterstitialProxy(activity, null, new String[] {"admob_retry"}, null);
        // The Facebook rewarded proxy picks up this id when built, so the field is set before the
        // proxy is created.
        AdConfig.fbRewardedVideoId = "fb_retry";
        RewardedVideoAd.failNextLoad(2000);
        new FbRewardedVideoAdProxy(activity, 1);
        idle();
        List<String> fills = events("FishermanInn_ad_fill");
        assertEquals(List.of("admob_retry", "fb_retry"), adIds("FishermanInn_ad_fill"));
        assertTrue(fills.get(0), fills.get(0).contains("ad_cause=3"));
        assertTrue(fills.get(1), fills.get(1).contains("ad_cause=2000"));

        // Waits past the 15 s retry delay: each unit must be requested and filled a second time,
        // giving two of each.
        Thread.sleep(16000);
        idle();
        List<String> requests = adIds("FishermanInn_ad_request");
        assertEquals(2, Collections.frequency(requests, "admob_retry"));
        assertEquals(2, Collections.frequency(requests, "fb_retry"));
        fills = adIds("FishermanInn_ad_fill");
        assertEquals(2, Collections.frequency(fills, "admob_retry"));
        assertEquals(2, Collections.frequency(fills, "fb_retry"));
    }

    /**
     * Collects the AdViews placed directly in the content frame.
     */
    private List<AdView> banners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<AdView> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banners.add((AdView) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void bannerIsAddedOnceAtTheBottomAndShownWhenLoaded() {
        // Two calls must still add only one banner view.
        AdMgr.showBannerAd();
        AdMgr.showBannerAd();
        idle();

        assertEquals(1, banners().size());
        AdView banner = banners().get(0);
        assertEquals("YOUR_ADMOB_BANNER_ID", banner.getAdUnitId());
        // The banner must sit at the bottom, centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(List.of("YOUR_ADMOB_BANNER_ID"), logged("AdView", "loaded "));
    }

    @Test
    public void bannerHiddenBeforeItsLoadStaysHiddenUntilShown() {
        AdMobBannerAdProxy banner = new AdMobBannerAdProxy();
        // Hiding before the load is delivered must outlast the load: the view is still GONE after
        // idling.
        banner.hide();
        idle();
        assertEquals(View.GONE, banners().get(0).getVisibility());

        banner.show();
        assertEquals(View.VISIBLE, banners().get(0).getVisibility());
    }
}
