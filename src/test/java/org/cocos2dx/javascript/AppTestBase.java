package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import app.tracking.AppsFlyerTracker;
import app.util.ChannelCache;

import com.appsflyer.AppsFlyerLib;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;
import com.fenvania.aly.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the activity as the app does, after resetting the statics that live on from earlier tests
 * in the same sandbox; reads tracked events and the scripts sent to the game from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startActivity() throws Exception {
        ((List<?>) read(AdMgr.class, null, "interstitialProxies")).clear();
        write(AdMgr.class, null, "bannerAdProxy", null);
        // With this flag set, the resume inside setup is skipped as a return from an ad and shows
        // no Resume interstitial.
        AdMgr.causeAdLeavingApplication = true;
        AdMgr.lastPlayTime = null;
        // Dollar user is on, so rewarded shows begin with Facebook units 4 to 6.
        AdMgr.isDollarUser = true;
        AdMgr.loadToShow = false;
        write(ChannelCache.class, null, "prefs", null);
        forgetFacebookBuy();
        write(AnalyzeMgr.class, null, "index", 0);

        // setup runs create, start and resume, so onResume has already run once when the test
        // begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * As in a new process: neither the tracker nor Utils has seen a Facebook install yet.
     */
    protected static void forgetFacebookBuy() throws Exception {
        // instance is static, so it is read with a null target, and fromFacebook is then written
        // on that object.
        write(AppsFlyerTracker.class, read(AppsFlyerTracker.class, null, "instance"), "fromFacebook", false);
        Utils.isBuyFb = false;
    }

    /**
     * This reaches private fields too, and a null target reads a static field.
     */
    protected static Object read(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void write(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * What the attribution server answers, handed to the listener the app registered.
     */
    protected static void conversion(Map<String, String> data) {
        AppsFlyerLib.getInstance().getConversionListener().onInstallConversionDataLoaded(data);
        // idle delivers what the listener posted to the main looper.
        idle();
    }

    /**
     * The values of each tracked event of that name, as the analytics SDK logged them.
     */
    protected static List<String> events(String name) {
        // The trailing space keeps names apart, so events("FishermanInn_ad") does not pick up
        // FishermanInn_ad_show.
        return logged("AppsFlyerLib", "trackEvent " + name + " ");
    }

    protected static List<String> scripts() {
        return logged("Cocos2dxJavascriptJavaBridge", "evalString ");
    }

    /**
     * Returns the rest of each matching message in log order, or an empty list when nothing
     * matches.
     */
    protected static List<String> logged(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    /**
     * The unit ids of the ads shown, in order.
     */
    protected static List<String> shownIds() {
        return adIds("FishermanInn_ad_show");
    }

    protected static List<String> adIds(String event) {
        List<String> ids = new ArrayList<>();
        for (String values : events(event)) {
            // Takes the first ad_id value, up to a comma or closing brace, so "{ad_id=u1,
            // ad_cause=3}" gives u1. Every event must carry ad_id, or group throws.
            Matcher matcher = Pattern.compile("ad_id=([^,}]*)").matcher(values);
            matcher.find();
            ids.add(matcher.group(1));
        }
        return ids;
    }
}
