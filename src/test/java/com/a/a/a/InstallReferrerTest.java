package com.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Integer> responses = new ArrayList<>();
    private final c listener = new c() {
        @Override
        public void a(int responseCode) {
            responses.add(responseCode);
        }

        @Override
        public void a() {
        }
    };

    @Test
    public void readsTheReferrerFromThePlayStoresService() throws Exception {
        Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=spring");
        details.putLong("referrer_click_timestamp_seconds", 1700000000L);
        details.putLong("install_begin_timestamp_seconds", 1700000100L);
        List<String> askedFor = new ArrayList<>();
        // The Play Store's side of the service's AIDL call.
        Binder playStore = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                if (data.readInt() != 0) {
                    askedFor.add(Bundle.CREATOR.createFromParcel(data).getString("package_name"));
                }
                reply.writeNoException();
                reply.writeInt(1);
                details.writeToParcel(reply, 0);
                return code == 1;
            }
        };
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(service), service, playStore);

        a_2 client = a_2.a(context).a();
        client.a(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), responses);
        assertTrue(client.a());

        d referrer = client.c();
        assertEquals(List.of(context.getPackageName()), askedFor);
        assertEquals("utm_source=spring", referrer.a());
        assertEquals(1700000000L, referrer.b());
        assertEquals(1700000100L, referrer.c());
        client.b();
    }

    @Test
    public void withoutThePlayStoreTheListenerGetsServiceUnavailable() {
        a_2.a(context).a().a(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), responses);
    }

    @Test
    public void aNullContextIsRefusedWhenTheClientIsBuilt() {
        assertThrows(IllegalArgumentException.class, () -> a_2.a((android.content.Context) null).a());
    }
}
