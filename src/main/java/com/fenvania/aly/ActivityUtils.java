/*
 * Keeps one Activity in static fields, set by init, and answers app-wide lookups through it:
 * resource ids and strings found by name and type, the package name, whether a network is
 * available, and a version string. Each lookup reaches checkInited, which throws if init has not
 * run, so init must be called first.
 */
package com.fenvania.aly;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class ActivityUtils {
    /**
     * Set only by init; checkInited tests this field for null.
     */
    private static Activity mainActivity;
    private static String packageName; // cache
    private static Resources mainActivityResource; // cache

    public static void init(Activity activity) {
        mainActivity = activity;
        mainActivityResource = mainActivity.getResources();
        packageName = mainActivity.getPackageName();
        initAdId();
    }

    private static void initAdId() {
    }

    /**
     * Throws NoSuchFieldError instead of returning false, so the "", -1 and null fallbacks in the
     * callers are never returned; the true result only lets callers use it inside a ternary.
     */
    private static boolean checkInited() {
        if (mainActivity == null) {
            throw new NoSuchFieldError("ActivityUtils wasn't inited!" + "Please init first");
        }
        return true;
    }

    public static String getPackageName() {
        return checkInited() ? packageName : "";
    }

    public static String getResourceString(String name) {
        // The name is resolved as a "string" resource in the app package; an unknown name gives id
        // 0, and getString then throws Resources.NotFoundException.
        return mainActivityResource.getString(getIdentifier(name, "string"));
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getAnimatorId(String name) {
        return getIdentifier(name, "animator");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * An instance method, unlike the rest, so it needs an ActivityUtils object; the name is
     * resolved as an "id" resource first.
     */
    public View findViewById(String id) {
        return getMainActivity().findViewById(getId(id));
    }

    private static int getIdentifier(String name, String defType) {
        // For example, getLayoutId("main") looks up "main" of type "layout" in the cached package
        // name; Resources.getIdentifier returns 0, not -1, when nothing matches.
        return checkInited() ? mainActivityResource.getIdentifier(name, defType,
                getPackageName()) : -1;
    }

    public static Activity getMainActivity() {
        return checkInited() ? mainActivity : null;
    }

    public static boolean isNetworkConnected() {
        if (checkInited()) {
            ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network, which falls through to false.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }

    public static String getVersionInfo() {
        String versionName = "";
        String versionCode = "";

        if (checkInited()) {
            PackageManager pm = mainActivity.getPackageManager();
            try {
                // Flags 0 request no extra package data; any exception leaves both parts empty, so
                // the result is "_".
                PackageInfo pi = pm.getPackageInfo(mainActivity.getPackageName(), 0);
                // Concatenation with "" turns a null versionName into "null"; versionName "1.2"
                // with versionCode 5 gives "1.2_5".
                versionName = "" + pi.versionName;
                versionCode = "" + pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName + "_" + versionCode;
    }
}
