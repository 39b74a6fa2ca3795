/*
 * Holds the fixed event names passed to AnalyzeMgr.LogEvent and, in EventAdKey, parameter keys for
 * ad events.
 */
package com.fenvania.aly.analysis;

public class EventName {


    public static final String _App_Start = "FishermanInn_app_start";//启动应用
    public static final String _App_Resume = "FishermanInn_app_resume";//重新获得焦点
    public static final String _App_Leave = "FishermanInn_app_leave";//失去焦点
    public static final String _App_Alive = "FishermanInn_app_live";//活动

    public static final String _Fb_Installed = "FishermanInn_fb_install";// fb安装

    /**
     * Sent by MyApplication with an af_status value when AppsFlyer reports the install status.
     */
    public static final String _Ad_AppsFlyer = "FishermanInn_af_channel";// af渠道
    public static final String _Ad_Request = "FishermanInn_ad_request";//广告请求（动作）
    public static final String _Ad_Fill = "FishermanInn_ad_fill";//广告填充（系统）
    public static final String _Ad_Show = "FishermanInn_ad_show";//广告展示
    public static final String _Ad_Click = "FishermanInn_ad_click";//广告点击（动作）


    /**
     * Names for the full-screen video steps, from trigger through completion to reward.
     */
    public static final String _ad_trigger_show = "FishermanInn_ad_trigger_show";// 全屏视频 - 触发展示
    public static final String _adscreen_show = "FishermanInn_adscreen_show";// 全屏视频 - 展示
    public static final String _adscreen_complete = "FishermanInn_adscreen_complete";// 全屏视频 - 完成
    public static final String _video_reward = "FishermanInn_video_reward";// 视频 - 结束奖励

    /**
     * Sent by the AnalyzeMgr user-map job together with the device data.
     */
    public static final String _User = "FishermanInn_user";// 用户行为:心跳事件

    /**
     * An inner class, but its compile-time constants are usable as EventName.EventAdKey._Ad_Id
     * without any instance.
     */
    public class EventAdKey {
        public static final String _Ad_Cause = "ad_cause";//原因
        public static final String _Ad_Id = "ad_id";//广告id
        public static final String _Ad_Source = "ad_source";//来源
    }
}
