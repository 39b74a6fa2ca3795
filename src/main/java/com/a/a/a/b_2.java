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
class b_2 extends a_2 {
    private final Context a;
    private IBinder b;
    private ServiceConnection e;

    b_2(Context context) {
        this.a = context.getApplicationContext();
    }

    @Override
    public void a(@NonNull final c callback) {
        Intent intent = new Intent().setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                b = service;
                callback.a(0);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                b = null;
                callback.a();
            }
        };
        // 1: no service answers the Intent, or the bind fails.
        if (a.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !a.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.a(1);
            return;
        }
        e = connection;
    }

    @Override
    public boolean a() {
        return b != null;
    }

    @Override
    public void b() {
        if (e != null) {
            a.unbindService(e);
            e = null;
        }
        b = null;
    }

    @Override
    public d c() throws RemoteException {
        Bundle request = new Bundle();
        request.putString("package_name", a.getPackageName());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The service's AIDL call: interface token, then the Bundle, present (1) or absent (0).
            data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            data.writeInt(1);
            request.writeToParcel(data, 0);
            b.transact(1, data, reply, 0);
            reply.readException();
            return new d(reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
