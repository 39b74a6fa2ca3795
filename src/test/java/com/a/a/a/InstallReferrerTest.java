/*
 * Drives the referrer client under Robolectric against a local Binder that answers the service's
 * side of the call, while the shadow package manager and context route the explicit Intent to it.
 * Each test collects the listener's setup codes in responses and idles the main looper, because
 * the connection callback is only delivered there. The three cases are a full read, a device where
 * no service answers the Intent, and a null context at build time.
 */
package com.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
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
    /**
     * A new list for each test, since JUnit creates a fresh instance per test method; the listener
     * appends every setup code to it.
     */
    private final List<Integer> responses = new ArrayList<>();
    private final InstallReferrerStateListener listener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            responses.add(responseCode);
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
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
                // The 1 marks the Bundle as present, so the client parses it rather than wrapping
                // null.
                reply.writeInt(1);
                details.writeToParcel(reply, 0);
                // Returning true only for FIRST_CALL_TRANSACTION reports any other code as
                // unknown.
                return code == IBinder.FIRST_CALL_TRANSACTION;
            }
        };
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // Both registrations are needed: the first makes queryIntentServices non-empty, and the
        // second makes bindService succeed and deliver this binder.
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(service), service, playStore);

        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(listener);
        // The connection callback is posted to the main looper, so responses stays empty until
        // this runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), responses);
        assertTrue(client.isReady());

        ReferrerDetails referrer = client.getInstallReferrer();
        // The client must send its own package name under package_name, and only once.
        assertEquals(List.of(context.getPackageName()), askedFor);
        assertEquals("utm_source=spring", referrer.getInstallReferrer());
        assertEquals(1700000000L, referrer.getReferrerClickTimestampSeconds());
        assertEquals(1700000100L, referrer.getInstallBeginTimestampSeconds());
        client.endConnection();
    }

    @Test
    public void withoutThePlayStoreTheListenerGetsServiceUnavailable() {
        // No service is registered, so queryIntentServices is empty and code 1 arrives without any
        // bind.
        InstallReferrerClient.newBuilder(context).build().startConnection(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), responses);
    }

    @Test
    public void aNullContextIsRefusedWhenTheClientIsBuilt() {
        // The failure must come from build() itself, before any client exists.
        assertThrows(IllegalArgumentException.class, () -> InstallReferrerClient.newBuilder(null).build());
    }
}
