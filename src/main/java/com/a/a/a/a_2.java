package com.a.a.a;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public abstract class a_2 {

    /**
     * Builder that creates a client for the given context.
     */
    public static final class a_3 {
        private final Context a;

        private a_3(Context context) {
            this.a = context;
        }

        @UiThread
        public a_2 a() {
            // A null context is rejected only here, when the client is built, and not when the
            // builder is created.
            if (a == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new b_2(a);
        }
    }

    @UiThread
    public static a_3 a(@NonNull Context context) {
        return new a_3(context);
    }

    @UiThread
    public abstract void a(@NonNull c callback);

    @UiThread
    public abstract boolean a();

    @UiThread
    public abstract void b();

    /**
     * Can throw RemoteException, so callers must handle remote failure.
     */
    @UiThread
    public abstract d c() throws RemoteException;
}
