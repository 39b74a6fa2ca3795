/*
 * Abstract client whose UI-thread methods start a connection with a state listener, check
 * readiness, read referrer details, which may throw RemoteException, and end the connection. The
 * private Builder constructor means instances come only from newBuilder(context).build(), which
 * returns an InstallReferrerClientImpl.
 */
package com.a.a.a;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public abstract class InstallReferrerClient {

    /**
     * Builder that creates a client for the given context.
     */
    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        @UiThread
        public InstallReferrerClient build() {
            // A null context fails here at build time, not when newBuilder is called.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new InstallReferrerClientImpl(context);
        }
    }

    @UiThread
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    @UiThread
    public abstract void startConnection(@NonNull InstallReferrerStateListener callback);

    @UiThread
    public abstract boolean isReady();

    @UiThread
    public abstract void endConnection();

    @UiThread
    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;
}
