package com.a.a.a;

import android.os.Bundle;

/**
 * Referrer details over the Bundle the service returns.
 */
public class ReferrerDetails {
    private final Bundle bundle;

    ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getInstallReferrer() {
        // Returns null when the Bundle lacks the key.
        return bundle.getString("install_referrer");
    }

    /**
     * Click time of the referrer link, in seconds.
     */
    public long getReferrerClickTimestampSeconds() {
        // This getter and the next one return 0 when the Bundle lacks the key.
        return bundle.getLong("referrer_click_timestamp_seconds");
    }

    /**
     * Time the install began, in seconds.
     */
    public long getInstallBeginTimestampSeconds() {
        return bundle.getLong("install_begin_timestamp_seconds");
    }
}
