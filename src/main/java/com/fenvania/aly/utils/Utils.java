/*
 * Static helpers for device data, package checks, resource lookups by name and a flag for
 * Facebook-bought users. Methods that take a Context use the caller's context. The resource
 * lookups and the no-argument debug check go through ActivityUtils.getMainActivity, so they depend
 * on the activity it returns.
 */
package com.fenvania.aly.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import app.util.AppLogger;

import com.fenvania.aly.ActivityUtils;

public class Utils {

    public final static String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
    public final static String PACKAGE_NAME_FACEBOOK_LITE = "com.facebook.lite";

    /**
     * Static and set from the AppsFlyer Facebook-buy callback; it stays false until that callback
     * arrives.
     */
    public static boolean isBuyFb = false;

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int[] getWindow(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();// 创建了一张白纸
        wm.getDefaultDisplay().getMetrics(dm);// 给白纸设置宽高
        // Index 0 is the width and index 1 the height, both in pixels.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getModel() {
        String model = Build.MODEL;
        Log.e("tag", model);
        return model;
    }

    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static long getCurrentTimes() {
        // Whole seconds; integer division drops the milliseconds, so 1699 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A bit test on the flags; any exception gives false instead of being thrown.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isFacebookExist(Context context) {
        boolean isFacebookExist = isAppExist(context, PACKAGE_NAME_FACEBOOK);
        if (!isFacebookExist) {
            // The lite package is checked only when the main app is absent; either one gives true.
            isFacebookExist = isAppExist(context, PACKAGE_NAME_FACEBOOK_LITE);
        }
        return isFacebookExist;
    }

    public static void setBuyFbState(boolean isBuyFb) {
        Utils.isBuyFb = isBuyFb;
    }

    public static boolean isBuyFbUser() {
        return isBuyFb;
    }

    // 判断应用程序是否存在
    public static boolean isAppExist(Context context, String packageName) {
        // A null context or an empty name returns false without touching the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isExist = false;
        AppLogger.info("isAppExist", "begin");
        try {
            // getPackageInfo throws when the package is not installed; every exception is
            // swallowed and leaves isExist false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
            // 得到包的信息
            isExist = true;
            // 如果发生了异常则说明不存在
        } catch (Exception e) {
        }
        AppLogger.info("isAppExist", "ended");
        return isExist;
    }



    public static String[] getResStringArray(String ID) {
        // Resolves the name to an id in the app's package; getIdentifier returns 0 for an unknown
        // name, and the array lookup then throws.
        return ActivityUtils.getMainActivity().getResources().getStringArray(ActivityUtils.getMainActivity().getResources().getIdentifier(ID, "array", ActivityUtils.getMainActivity().getPackageName()));
    }

    public static String getResString(String ID) {
        return ActivityUtils.getMainActivity().getResources().getString(ActivityUtils.getMainActivity().getResources().getIdentifier(ID, "string", ActivityUtils.getMainActivity().getPackageName()));
    }
    private static  int getIdentifier(String ID,String type)
    {
        return ActivityUtils.getMainActivity().getResources().getIdentifier(ID,type, ActivityUtils.getMainActivity().getPackageName());
    }

    public static boolean isApkInDebug() {
        try {
            // Same check as the Context version, but any failure getting the main activity also
            // yields false.
            ApplicationInfo info = ActivityUtils.getMainActivity().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
