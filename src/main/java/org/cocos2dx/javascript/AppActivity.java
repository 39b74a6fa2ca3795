/*
 * Main game activity. On create it registers itself as the static app and with ActivityUtils, then
 * starts AdMgr. After that it forwards each lifecycle step to the analytics and ad managers,
 * always after the framework's own handling.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import app.util.AppLogger;

import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;

    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before ActivityUtils and AdMgr are started, so the static is already set while
        // they set up.
        app = this;
        ActivityUtils.init(this);
        AdMgr.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before AdMgr.onResume, whose resume check clears causeAdLeavingApplication: a return
        // from an ad must not count as a resume.
        AnalyzeMgr.onAppResume();
        AdMgr.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause keeps the same order as resume: framework first, then analytics, then ads.
        super.onPause();
        AnalyzeMgr.onAppPause();
        AdMgr.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdMgr.onDestroy(this);
        AnalyzeMgr.onAppQuit();
    }

    public void onAppsFlyerReturnStatus(int status) {
        AppLogger.debug(TAG, "onAppsFlyerReturnStatus data: " + status);
    }
}
