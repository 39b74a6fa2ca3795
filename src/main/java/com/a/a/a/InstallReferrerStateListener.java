package com.a.a.a;

/**
 * Listener for the state of the connection to the referrer service.
 */
public interface InstallReferrerStateListener {

    /**
     * The connection is set up: 0 OK, 1 service unavailable.
     */
    void onInstallReferrerSetupFinished(int responseCode);

    /**
     * The service disconnected.
     */
    void onInstallReferrerServiceDisconnected();
}
