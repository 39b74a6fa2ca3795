package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.appsflyer.AppsFlyerLib;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and plays the host's part (the attribution server's answer,
 * the user leaving and coming back), then calls the app as the game's script would. The log goes
 * to standard output. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() {
        // The launch already logged before this method; print that, then stream the rest.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Android log priorities run from 2 (VERBOSE) to 7 (ASSERT), so the two leading spaces
            // fill indexes 0 and 1; type 3, for example, prints D.
            System.out.println("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

        // The attribution server answers: a non-organic install bought on Facebook.
        Map<String, String> conversionData = new HashMap<>();
        conversionData.put("af_status", "Non-organic");
        conversionData.put("media_source", "Facebook Ads");
        conversionData.put("adset", "spring_adset");
        AppsFlyerLib.getInstance().getConversionListener().onInstallConversionDataLoaded(conversionData);
        // Each idle runs what the step before posted to the main looper, so that step's log lines
        // come out before the next step starts.
        shadowOf(getMainLooper()).idle();

        // The user leaves the game and comes back.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();

        // The game's script.
        AdMgr.playRewardedVideo();
        shadowOf(getMainLooper()).idle();
        AdMgr.playRewardedVideo();
        shadowOf(getMainLooper()).idle();
        AdMgr.playInterstitialAd(0);
        shadowOf(getMainLooper()).idle();
        AdMgr.showBannerAd();
        shadowOf(getMainLooper()).idle();
        AnalyzeMgr.sendData("FishermanInn_level_finish", "{\"level\":\"3\",\"stars\":\"2\"}");
    }
}
