/*
 * Connects to the referrer service by binding an explicit Intent, keeps the Binder that comes
 * back, and reads the install referrer through one raw Binder transaction. startConnection must
 * run first, and the listener must report 0 before getInstallReferrer is called, because that call
 * goes through the stored binder. endConnection unbinds and drops the binder. The listener hears 0
 * once the service connects, and 1 at once when nothing answers the Intent or the bind fails.
 */
package com.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

/**
 * Client over the Play Store's referrer service, reached by an explicit Intent and asked over
 * Binder.
 */
class InstallReferrerClientImpl extends InstallReferrerClient {
    private final Context context;
    private IBinder service;
    private ServiceConnection connection;

    InstallReferrerClientImpl(Context context) {
        // bindService and unbindService must go through the same context, so one context is stored
        // for both.
        this.context = context.getApplicationContext();
    }

    @Override
    public void startConnection(@NonNull final InstallReferrerStateListener callback) {
        Intent intent = new Intent().setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The binder arrives in a later callback on the main thread, not inside
                // bindService, so isReady stays false until then.
                service = binder;
                callback.onInstallReferrerSetupFinished(0);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                callback.onInstallReferrerServiceDisconnected();
            }
        };
        // 1: no service answers the Intent, or the bind fails.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            callback.onInstallReferrerSetupFinished(1);
            return;
        }
        // Kept only when the bind succeeded, so endConnection has nothing to unbind after a failed
        // start.
        connection = serviceConnection;
    }

    @Override
    public boolean isReady() {
        return service != null;
    }

    @Override
    public void endConnection() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        // Cleared even when no bind was held, so isReady reports false afterwards in every case.
        service = null;
    }

    @Override
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        Bundle request = new Bundle();
        request.putString("package_name", context.getPackageName());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The service's AIDL call: interface token, then the Bundle, present (1) or absent (0).
            data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            data.writeInt(1);
            request.writeToParcel(data, 0);
            // The call is synchronous: reply holds the service's answer when transact returns, and
            // readException rethrows any error the service wrote into it.
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return new ReferrerDetails(reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null);
        } finally {
            // Both parcels came from Parcel.obtain and are recycled whether the call returns or
            // throws.
            reply.recycle();
            data.recycle();
        }
    }
}
