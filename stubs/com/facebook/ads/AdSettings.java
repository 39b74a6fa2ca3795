/*
 * Stand-in for the Audience Network SDK's settings (see AudienceNetworkAds): no test-ad mode to
 * switch, since every ad here is a test ad.
 */
package com.facebook.ads;

public class AdSettings {

    public static void setDebugBuild(boolean debugBuild) {
    }
}
