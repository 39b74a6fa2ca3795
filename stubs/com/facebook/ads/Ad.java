/*
 * Stand-in for the Audience Network SDK's ad type (see AudienceNetworkAds).
 */
package com.facebook.ads;

public interface Ad {
}
