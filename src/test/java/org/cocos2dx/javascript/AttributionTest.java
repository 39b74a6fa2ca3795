/*
 * Tests install attribution and launch analytics against the AppsFlyer stub, whose kept conversion
 * listener is handed conversion data or a failure the way the server would answer. Each case
 * checks four results: the status the game script receives through cc.Platform.initFinishListener,
 * the attribution events, the Facebook-buyer flag in Utils, and what ChannelCache holds. The
 * statuses seen are 1 for non-organic, 0 for organic, and -99 for a failure with nothing cached; a
 * cached install wins over a failure or a fresh answer. Timer tasks are pulled out by reflection
 * and run directly rather than waited for.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.ChannelCache;

import com.appsflyer.AppsFlyerLib;
import com.fenvania.aly.analysis.AnalyzeMgr;
import com.fenvania.aly.utils.TimeTask;
import com.fenvania.aly.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AttributionTest extends AppTestBase {

    /**
     * Pairs alternate arguments as key then value, so data("a", "1", "b", null) gives {a=1,
     * b=null}; an odd count fails on keysAndValues[i + 1], and null values are allowed because
     * HashMap takes them.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void launchStartsAttributionAndTheAnalyticsHeartbeats() throws Exception {
        // Launch already ran in the test base, so this expects exactly one AppsFlyer init, with
        // the placeholder dev key.
        assertEquals(List.of("YOUR_APPSFLYER_DEV_KEY"), logged("AppsFlyerLib", "init devKey "));
        // "null" is what an event sent without parameters lists as, the same as the bare sendData
        // call in SessionAnalyticsTest.
        assertEquals(List.of("null"), events("FishermanInn_app_start"));
        assertEquals(List.of("{install=0}"), events("FishermanInn_fb_install"));

        // A device answers the app's read of its id (Settings.System forwards it to Secure);
        // Robolectric's doesn't: give it one there, and take the profile again.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // Initialising again makes the profile task read the id stored on the line above.
        AnalyzeMgr.init(activity.getApplication());
        // Reads the singleton's private "task" and then its inner TimerTask, and runs it at once
        // instead of waiting for the timer.
        Object userTask = read(AnalyzeMgr.class, AnalyzeMgr.getSingleton(), "task");
        ((TimerTask) read(TimeTask.class, userTask, "task")).run();
        // get(0) relies on no profile event having been sent before this manual run.
        String profile = events("FishermanInn_user").get(0);
        assertTrue(profile, profile.contains("androidID=device-7") && profile.contains("osVersion=35"));

        // appLiveTask is read with a null instance, so it is a static field shared across the app.
        TimerTask liveTask = (TimerTask) read(TimeTask.class, read(AnalyzeMgr.class, null, "appLiveTask"), "task");
        liveTask.run();
        liveTask.run();
        // Two runs give live=0 and then live=1, so the task counts its own runs from zero.
        assertEquals(List.of("{live=0}", "{live=1}"), events("FishermanInn_app_live"));
    }

    @Test
    public void nonOrganicFacebookInstallReachesTheGameAndIsCached() {
        conversion(data("af_status", "Non-organic", "media_source", "Facebook Ads", "adset", "spring"));

        // A non-organic status reaches the script as 1.
        assertEquals(List.of("cc.Platform.initFinishListener(1)"), scripts());
        assertEquals(List.of("{af_status=1}"), events("FishermanInn_af_channel"));
        assertTrue(events("FishermanInn_af_succ").get(0).contains("adset=spring"));
        assertEquals(List.of("spring"), logged("AFApplication", "onAppsFlyerReturnAdSet data: "));
        // media_source "Facebook Ads" is what marks this install as a Facebook buyer.
        assertTrue(Utils.isBuyFbUser());
        // Non-organic data is saved for later launches.
        assertTrue(ChannelCache.hasCachedStatus(activity));
    }

    @Test
    public void organicInstallGivesStatusZeroAndIsNotCached() {
        conversion(data("af_status", "Organic", "media_source", "organic"));

        // An organic install gives 0, sets no Facebook flag and caches nothing.
        assertEquals(List.of("cc.Platform.initFinishListener(0)"), scripts());
        assertFalse(Utils.isBuyFbUser());
        assertFalse(ChannelCache.hasCachedStatus(activity));
    }

    @Test
    public void unsetAttributionFieldsAreNotAFacebookInstall() {
        // Null values must not throw, and they do not count as Facebook, although the status is
        // still 1.
        conversion(data("af_status", "Non-organic", "media_source", null, "is_fb", null));

        assertEquals(List.of("cc.Platform.initFinishListener(1)"), scripts());
        assertFalse(Utils.isBuyFbUser());
    }

    @Test
    public void failureBeforeTheActivityExistsIsNotPassedOn() {
        // With no activity, the failure event is still sent but no script is evaluated.
        AppActivity.app = null;
        AppsFlyerLib.getInstance().getConversionListener().onInstallConversionFailure("timeout");
        // Runs the tasks posted to the main looper, so any script that had been posted would show
        // up in scripts().
        idle();

        assertEquals(List.of("{af_fail=timeout}"), events("FishermanInn_af_fail"));
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void failureWithoutCacheTellsTheGameMinus99() {
        // No map has been cached in this test, so a failure reaches the game as -99.
        AppsFlyerLib.getInstance().getConversionListener().onInstallConversionFailure("timeout");
        idle();

        assertEquals(List.of("{af_fail=timeout}"), events("FishermanInn_af_fail"));
        assertEquals(List.of("cc.Platform.initFinishListener(-99)"), scripts());
    }

    @Test
    public void failureWithCacheDeliversTheCachedAttribution() {
        // Cached before the failure, so both the status 1 and the Facebook flag come from this
        // map.
        ChannelCache.saveBuyChannelMap(data("af_status", "Non-organic", "media_source", "Facebook Ads"), activity);
        AppsFlyerLib.getInstance().getConversionListener().onInstallConversionFailure("timeout");
        idle();

        assertEquals(List.of("{af_fail=timeout}"), events("FishermanInn_af_fail"));
        assertEquals(List.of("cc.Platform.initFinishListener(1)"), scripts());
        assertTrue(Utils.isBuyFbUser());
    }

    @Test
    public void laterLaunchDeliversTheCachedInstallAndNotTheFreshData() throws Exception {
        // Each row pairs a cached map with the expected isBuyFbUser value: is_fb "true" counts as
        // Facebook under another source, while googleadwords_int does not.
        Object[][] cases = {
                {data("af_status", "Non-organic", "media_source", "Facebook Ads", "adset", "a1"), true},
                {data("af_status", "Non-organic", "media_source", "other", "is_fb", "true", "adset", "a1"), true},
                {data("af_status", "Non-organic", "media_source", "googleadwords_int", "adset", "a1"), false},
        };
        for (Object[] cached : cases) {
            // A new process: a tracker that has seen nothing yet, over what an earlier launch cached.
            forgetFacebookBuy();
            // Clears the log so that logged() sees only this iteration's lines.
            ShadowLog.clear();
            @SuppressWarnings("unchecked")
            Map<String, String> cachedData = (Map<String, String>) cached[0];
            ChannelCache.saveBuyChannelMap(cachedData, activity);

            // Fresh organic data, yet the asserts below expect status 1, adset a1 and Non-organic,
            // all taken from the cache.
            conversion(data("af_status", "Organic", "media_source", "organic", "adset", "fresh"));

            // Names the failing row in each assertion message.
            String label = cachedData.toString();
            assertEquals(label, List.of("cc.Platform.initFinishListener(1)"), scripts());
            assertEquals(label, List.of("a1"), logged("AFApplication", "onAppsFlyerReturnAdSet data: "));
            assertEquals(label, List.of("Non-organic"),
                    logged("AFApplication", "onInstallConversionDataLoaded: af_status = "));
            assertEquals(label, cached[1], Utils.isBuyFbUser());
        }
    }
}
