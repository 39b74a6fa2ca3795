/*
 * Collects device details and reports analytics events to AppsFlyer through one shared instance.
 * init must run first: it stores the context that every report needs, builds the user map, sends
 * the start and Facebook-install events, and starts two TimeTask jobs, one sending the user map
 * and one sending the alive event. onAppResume and onAppPause bracket foreground time in seconds,
 * and onAppQuit stops both jobs. Every LogEvent overload ends in the Map one, which writes a log
 * line and calls trackEvent.
 */
package com.fenvania.aly.analysis;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.utils.TimeTask;
import com.fenvania.aly.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

// 统计管理: 通过AppsFlyer上报事件
public class AnalyzeMgr {
    private final static String Tag = "AnalyzeMgr";
    private static Context mContext;
    /**
     * 300000 ms, the value given to TimeTask for the job that sends the user map.
     */
    private final int delayTime = 1000 * 60 * 5;//5分钟

    /**
     * volatile so the double-checked lock in getSingleton never hands out a half-built instance.
     */
    private static volatile AnalyzeMgr singleton;
    private TimeTask task;

    /**
     * Seconds, set when the class loads and reset on each counted resume; onAppPause subtracts it
     * from the pause time.
     */
    private static long enterTime = Utils.getCurrentTimes();

    private static TimeTask appLiveTask;
    /**
     * 0 until the first alive event is built, 1 after that.
     */
    private static int index = 0;
    private static int appLiveDelayTime = 1000 * 60 * 30;//30分钟

    /**
     * Filled once by init and sent as it is with each user event.
     */
    static Map<String, Object> userData;

    private AnalyzeMgr() {

    }

    public static AnalyzeMgr getSingleton() {
        if (singleton == null) {
            synchronized (AnalyzeMgr.class) {
                if (singleton == null) {
                    singleton = new AnalyzeMgr();
                }
            }
        }
        return singleton;
    }




    /**
     * 统计初始化
     */
    public static void init(Context context) {
        // Stored before any event is logged, because trackEvent reads mContext.
        mContext = context;

        userData = new HashMap<>();
        userData.put("androidID", Utils.getAndroidId(mContext));
        int[] ws = Utils.getWindow(mContext);
        // Width then height in pixels, so 1080 and 2340 give 1080x2340.
        String resolution = "" + ws[0] + "x" + ws[1];
        userData.put("resolution", resolution);
        userData.put("models", Utils.getModel());
        userData.put("osVersion", Utils.getVersion());

        // userData is filled above before the timer starts, since the timer's job reads it.
        getSingleton().startTimer();
        getSingleton().LogEvent(EventName._App_Start);

        //查询fb是否安装
        Map<String, String> map = new HashMap<>();
        map.put("install", Utils.isFacebookExist(context) ? String.valueOf(1) : String.valueOf(0));
        getSingleton().LogEvent(EventName._Fb_Installed, map);

        startAppLiveTimer();
    }

    /*
     * 开始timer
     * */
    private void startTimer() {
        task = new TimeTask(delayTime, new TimerTask() {
            @Override
            public void run() {
                getSingleton().LogEvent(EventName._User, userData);
            }
        });
        task.start();
    }

    private static void startAppLiveTimer() {
        appLiveTask = new TimeTask(appLiveDelayTime, new TimerTask() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("live", "" + index);
                // The first report carries live 0; any later one carries live 1.
                index = 1;

                // 更新此次事件
                getSingleton().LogEvent(EventName._App_Alive, map);
            }
        });
        appLiveTask.start();
    }

    /*
     * log 事件
     * */
    public void LogEvent(String eventName, String jsonData) {
        Map<String, Object> mapData = null;
        if (jsonData != null) {
            Gson gson = new Gson();
            // A JSON object such as {"id":"a"} becomes a map with key id and value a.
            mapData = gson.fromJson(jsonData, new TypeToken<Map<String, Object>>() {
            }.getType());
        } else {
            // Null JSON is only logged here; the event is still reported, with no parameters.
            Log.e(Tag, "eventName" + eventName);
        }

        LogEvent(eventName, mapData);
    }

    /*
    * log 事件
    * */
    public void LogEvent(String eventName, Map mapData) {
        String msg = "";
        Bundle bundle = new Bundle();
        if (mapData != null) {
            msg = eventName + "   ";
            Set<Map.Entry> set = mapData.entrySet();
            for (Map.Entry entry : set) {
                msg += ("" + entry.getKey() + ":" + entry.getValue() + "   ");
                bundle.putString(entry.getKey().toString(), entry.getValue().toString());
            }
            Log.e(Tag, msg);
        } else {
            Log.e(Tag, "eventName" + "  " + eventName);
        }

        // mapData, or null, is what AppsFlyer receives as the event values.
        AppsFlyerLib.getInstance().trackEvent(mContext, eventName, mapData);
    }

    /*
    * log 事件
    * */
    public void LogEvent(String eventName) {
        // The cast picks the Map overload; a bare null would match both two-argument overloads and
        // not compile.
        LogEvent(eventName, (Map) null);
    }


    public static void sendData(String eventName, String jsonData) {
        getSingleton().LogEvent(eventName, jsonData);
    }

    public static void sendData(String eventName) {
        getSingleton().LogEvent(eventName);
    }

    /*
    * app恢复
    * */
    public static void onAppResume() {
        // While AdMgr.causeAdLeavingApplication is true, no resume is counted and enterTime stays
        // as it was.
        if (!AdMgr.causeAdLeavingApplication) {
            enterTime = Utils.getCurrentTimes();
            getSingleton().LogEvent(EventName._App_Resume);
        }
    }

    /*
     * app离开
     */
    public static void onAppPause() {
        if (!AdMgr.causeAdLeavingApplication) {
            long pauseTime = Utils.getCurrentTimes();
            // Seconds in the foreground: enterTime 1000 and a pause at 1090 send time 90.
            long duration = pauseTime - enterTime;
            Map<String, String> map = new HashMap<>();
            map.put("time", "" + duration);
            getSingleton().LogEvent(EventName._App_Leave, map);
        }
    }

    public static void onAppQuit() {
        // Both tasks are created only by init, so this call must follow init or the stop calls hit
        // null.
        getSingleton().task.stop();
        appLiveTask.stop();
    }
}
