package com.a.a.a;

/**
 * Listener for the state of the connection to the referrer service.
 */
public interface c {

    /**
     * The connection is set up: 0 OK, 1 service unavailable.
     */
    void a(int responseCode);

    /**
     * The service disconnected.
     */
    void a();
}
