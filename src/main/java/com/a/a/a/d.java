package com.a.a.a;

import android.os.Bundle;

/**
 * Referrer details over the Bundle the service returns.
 */
public class d {
    private final Bundle a;

    d(Bundle bundle) {
        this.a = bundle;
    }

    public String a() {
        return a.getString("install_referrer");
    }

    /**
     * Click time of the referrer link, in seconds.
     */
    public long b() {
        return a.getLong("referrer_click_timestamp_seconds");
    }

    /**
     * Time the install began, in seconds.
     */
    public long c() {
        return a.getLong("install_begin_timestamp_seconds");
    }
}
