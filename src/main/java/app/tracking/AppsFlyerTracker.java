/*
 * Receives AppsFlyer install attribution through a listener registered in init and passes the
 * outcome to a ConversionCallback. On both success and failure it first replays any cached
 * non-organic data, then reports the Facebook flag and sends a tracking event named after the app.
 * Live data reaches onConversionData only when nothing was cached, and non-organic live data is
 * saved through ChannelCache for later launches. The cacheLoaded and fromFacebook flags live on
 * one shared instance, and callbacks arrive only after init registers the listener.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.callback.ConversionCallback;
import app.util.AppLogger;
import app.util.ChannelCache;
import app.util.MapFormatter;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {

    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static AppsFlyerTracker instance;
    private Context context;
    private ConversionCallback callback;
    /**
     * Set by restoreFromCache; while true, live data no longer sets install status, adset or the
     * Facebook flag, and is not passed to onConversionData.
     */
    private boolean cacheLoaded = false;
    private String appName = "quizmania";
    /**
     * Only ever set to true, by cached or live data, and never reset in this class.
     */
    private boolean fromFacebook = false;

    private AppsFlyerTracker(Context context, ConversionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Later calls return the first instance and ignore their context and callback arguments.
     */
    public static AppsFlyerTracker getInstance(Context context, ConversionCallback callback) {
        if (instance == null) {
            synchronized (AppsFlyerTracker.class) {
                instance = new AppsFlyerTracker(context, callback);
            }
        }
        return instance;
    }

    private AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            // A null map is dropped without touching the cache, the callback or the tracking
            // event.
            if (conversionData == null) return;

            // The cache is restored before live data is handled so that cacheLoaded is already
            // known when live values are weighed.
            restoreFromCache();
            handleConversionData(conversionData);
            // Called on every non-null delivery, with false unless some cached or live data
            // matched Facebook.
            callback.setFacebookBuy(fromFacebook);

            // The whole conversion map is formatted into one string and sent as event appName plus
            // _af_succ, so gameName demo gives demo_af_succ.
            String afSuccMessage = MapFormatter.format(conversionData);
            Map<String, Object> events = new HashMap<>();
            events.put("af_success", afSuccMessage);
            String eventName = appName + "_af_succ";
            AppLogger.debug("AppsFlyerProxy", "af_succ------>" + eventName);
            AppsFlyerLib.getInstance().trackEvent(context, eventName, events);

            // With a cache present, restoreFromCache has already passed the cached map to
            // onConversionData, so the live map is not sent as well.
            if (!cacheLoaded) {
                callback.onConversionData(conversionData);
            }
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            // Failure still replays cached data, so a cached non-organic install reaches the
            // callback even when attribution fails.
            restoreFromCache();
            callback.setFacebookBuy(fromFacebook);

            Map<String, Object> events = new HashMap<>();
            events.put("af_fail", errorMessage);
            String eventName = appName + "_af_fail";
            AppLogger.debug("AppsFlyerProxy", "gameName--fail------>" + eventName);
            AppsFlyerLib.getInstance().trackEvent(context, eventName, events);

            if (!cacheLoaded) {
                callback.onConversionFailure(errorMessage);
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attrData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    };

    /**
     * When the cache flag is set, passes the stored map to the callback with install status 1,
     * forwards a non-empty adset, and sets fromFacebook when media_source contains Facebook or
     * is_fb equals true.
     */
    private void restoreFromCache() {
        if (ChannelCache.hasCachedStatus(context)) {
            Map<String, String> cachedData = ChannelCache.loadBuyChannelMap(context);
            cacheLoaded = true;
            callback.onConversionData(cachedData);
            callback.setInstallStatus(1);

            for (String key : cachedData.keySet()) {
                AppLogger.debug("AppsFlyerProxy",
                        "Cache cacheData.toString()--->" + key
                                + "-----cacheData.gettoString()--->" + cachedData.get(key));
                if (key.equals("adset") && cachedData.get(key) != null &&
                        !TextUtils.isEmpty(cachedData.get(key))) {
                    callback.setAdset(cachedData.get(key));
                }
                // The match is case-sensitive: media_source Facebook Ads sets the flag, facebook
                // does not.
                if (cachedData.get(key) != null && !TextUtils.isEmpty(cachedData.get(key)) &&
                        ((key.equals("media_source") && cachedData.get(key).indexOf("Facebook") != -1)
                        || (key.equals("is_fb") && cachedData.get(key).equals("true")))) {
                    AppLogger.debug("AppsFlyerProxy",
                            "Cache! isBuyFb--key-->" + key
                                    + "-----isBuyFb--value--->" + cachedData.get(key));
                    fromFacebook = true;
                }
            }
        } else {
            cacheLoaded = false;
        }
    }

    /**
     * Walks every live key: af_status Organic gives status 0, Non-organic gives status 1 and saves
     * the whole map, and status, adset and Facebook updates are skipped once cached data was
     * loaded.
     */
    private void handleConversionData(Map<String, String> conversionData) {
        for (String key : conversionData.keySet()) {
            AppLogger.debug("AppsFlyerProxy",
                    "attrName--->af_status--conversionData-->" + conversionData.get(key));
            if (key.equals("af_status") && "Organic".equals(conversionData.get(key))) {
                if (!cacheLoaded) callback.setInstallStatus(0);
            } else if (key.equals("af_status") && "Non-organic".equals(conversionData.get(key))) {
                if (!cacheLoaded) callback.setInstallStatus(1);
                // Saving runs even when cacheLoaded is true, so a new non-organic result replaces
                // the stored map.
                boolean isPutHashMapData = ChannelCache.saveBuyChannelMap(conversionData, context);
                AppLogger.debug("AppsFlyerProxy",
                        "Cache onInstallConversionDataLoaded: isPutHashMapData--->" + isPutHashMapData);
            }

            if (key.equals("adset") && !cacheLoaded && conversionData.get(key) != null &&
                    !TextUtils.isEmpty(conversionData.get(key))) {
                callback.setAdset(conversionData.get(key));
            }

            // Same Facebook test as the cached path; a null media_source value is excluded, and
            // any match is ignored once cached data was loaded.
            if (((key.equals("media_source") && conversionData.get(key) != null
                    && conversionData.get(key).indexOf("Facebook") != -1)
                    || (key.equals("is_fb") && "true".equals(conversionData.get(key))))
                    && !cacheLoaded) {
                AppLogger.debug("AppsFlyerProxy",
                        "isBuyFb--key-->" + key
                                + "-----isBuyFb--value--->" + conversionData.get(key));
                fromFacebook = true;
            }
        }
    }

    /**
     * Sets the context and app name used by later events, then initializes the SDK with the
     * listener, starts tracking and registers the listener with the SDK again.
     */
    public void init(Application application, String appsDevKey, String gameName) {
        context = application.getApplicationContext();
        appName = gameName;
        AppsFlyerLib.getInstance().init(appsDevKey, conversionListener, application);
        AppsFlyerLib.getInstance().startTracking(application);
        AppsFlyerLib.getInstance().registerConversionListener(context, conversionListener);
    }
}
