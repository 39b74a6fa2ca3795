/*
 * Starts AppsFlyer tracking when the process starts and forwards its callbacks to the game.
 * Conversion data and ad sets are only logged, and the Facebook flag goes to Utils. Once
 * AppActivity exists, the install status or a -99 failure code is sent to the JavaScript side
 * through initFinish, and the status is also reported as an event. AnalyzeMgr.init runs last in
 * onCreate.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import app.callback.ConversionCallback;
import app.tracking.AppsFlyerTracker;

import com.fenvania.aly.analysis.AnalyzeMgr;
import com.fenvania.aly.analysis.EventName;
import com.fenvania.aly.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyApplication extends Application {
    /**
     * Set in onCreate after the tracker is initialised; setInstallStatus reaches initFinish
     * through it.
     */
    public static MyApplication app;

    private static final String TAG = "AFApplication";

    private static String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        ConversionCallback callback = new ConversionCallback() {

            @Override
            public void onConversionData(Map<String, String> conversionData) {
                Log.d(TAG, "onAppsFlyerReturnSuccess success");
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "onInstallConversionDataLoaded: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionFailure(String errorMessage) {
                // As with the status, the failure is dropped when no activity exists yet.
                if (AppActivity.app != null) {
                    // -99 is the channel value reported when the conversion data fails.
                    initFinish(-99);
                }
                Log.d(TAG, "onInstallConversionDataLoaded error getting conversion data: " + errorMessage);
            }

            @Override
            public void setInstallStatus(int status) {
                if (AppActivity.app != null) {
                    if (Utils.isApkInDebug(getApplicationContext())) {
                        AppActivity.app.onAppsFlyerReturnStatus(status);
                    } else {
                        AppActivity.app.onAppsFlyerReturnStatus(status);
                    }

                    // The status goes to AnalyzeMgr as a string, so 1 becomes af_status 1.
                    Map<String, String> map = new HashMap<>();
                    map.put("af_status", "" + status);
                    AnalyzeMgr.getSingleton().LogEvent(EventName._Ad_AppsFlyer, map);
                    app.initFinish(status);
                }
            }

            @Override
            public void setAdset(String adset) {
                Log.d(TAG, "onAppsFlyerReturnAdSet data: " + adset);
            }

            @Override
            public void setFacebookBuy(boolean isFbBuy) {
                //保存是否fb买量用户标识
                Utils.setBuyFbState(isFbBuy);
                Log.d(TAG, "onAppsFlyerReturnIsBuyFb data: " + isFbBuy);
            }
        };

        // The callback must be built before the tracker, which receives it here.
        AppsFlyerTracker appsFlyerTracker = AppsFlyerTracker.getInstance(this,callback);

        appsFlyerTracker.init((Application) this.getApplicationContext(), AF_DEV_KEY, "FishermanInn");
        app = this;
        // Sets the context AnalyzeMgr needs and starts its heartbeat timers, which run until the
        // activity is destroyed.
        AnalyzeMgr.init(this);
    }

    public void initFinish(final int channel) {
        // The bridge call is posted to the game's GL thread rather than run on the callback's
        // thread; both callers check AppActivity.app first.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Builds script text from the number, so channel 3 gives
                // cc.Platform.initFinishListener(3).
                Cocos2dxJavascriptJavaBridge.evalString("cc.Platform.initFinishListener(" + channel + ")");
            }
        });
    }
}
