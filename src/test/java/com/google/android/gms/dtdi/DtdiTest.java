/*
 * Runs the Dtdi client under Robolectric against DtdiServiceStandIn. setUp installs Play services
 * and the Play Store, and routes the START bind intent to that service, so each client call
 * reaches it. Tasks complete on the client's own thread, so await and awaitFailure poll, idling
 * the main looper between checks, before a test reads a result. Callbacks land in the events list,
 * and tests compare that list as a whole, which checks both the order and that nothing extra
 * arrived.
 */
package com.google.android.gms.dtdi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.dtdi.analytics.CorrelationData;
import com.google.android.gms.dtdi.analytics.PackageLoggingConfigurationStrategy;
import com.google.android.gms.dtdi.core.ApiSurface;
import com.google.android.gms.dtdi.core.ChannelInfo;
import com.google.android.gms.dtdi.core.DeviceFilter;
import com.google.android.gms.dtdi.core.DtdiClient;
import com.google.android.gms.dtdi.core.GetDevicesResult;
import com.google.android.gms.dtdi.core.OnPayloadReceivedCallback;
import com.google.android.gms.dtdi.core.WakeUpRequest;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.DtdiServiceStandIn;

/**
 * Listing GoogleSignatureVerifier's package as instrumented lets Robolectric apply the
 * GoogleSigned shadow to that class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DtdiServiceStandIn.GoogleSigned.class,
        instrumentedPackages = "com.google.android.gms.common.GoogleSignatureVerifier")
public class DtdiTest {
    private final ChannelInfo channel = new ChannelInfo("orders", ChannelInfo.OPENED_CHANNEL);
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback is recorded as one string, so a payload and a close can be told apart and
     * ordered in events.
     */
    private final OnPayloadReceivedCallback receiver = new OnPayloadReceivedCallback() {
        @Override
        public void onPayloadReceived(String channelName, IBinder token, byte[] bytes) {
            events.add(channelName + ": " + new String(bytes));
        }

        @Override
        public void onConnectionClosed(String reason) {
            events.add("closed: " + reason);
        }
    };
    private DtdiServiceStandIn host;
    private DtdiClient client;

    /** Plays the host: Play services and the Play Store installed, the dtdi service bound for START. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.google.android.gms", 18000000);
        install(app, "com.android.vending", 1);
        host = DtdiServiceStandIn.start();
        // Without this mapping, binding for START in the Play services package would find no
        // service, and every client call would fail.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DtdiServiceStandIn.START).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", DtdiServiceStandIn.class.getName()), host);
        client = Dtdi.getClient(app);
    }

    private static void install(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.signatures = new Signature[] {new Signature(new byte[] {1})};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void payloadSentIsReceived() throws Exception {
        // The receiver is registered before the send, so the payload reaches it. Idling the main
        // looper runs any posted callbacks before events is checked.
        await(client.registerPayloadReceiver(channel, host.device, receiver));
        await(client.sendPayload(channel, host.device, "2 margherita".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("orders: 2 margherita"), events);
    }

    @Test
    public void closeConnectionThenCloseDevice() throws Exception {
        await(client.registerPayloadReceiver(channel, host.device, receiver));
        // After closeConnection, the "late" payload is not delivered, since events holds only the
        // close. After closeDevice, a send fails with ApiException.
        await(client.closeConnection(channel, host.device, "done"));
        await(client.sendPayload(channel, host.device, "late".getBytes()));
        await(client.closeDevice(host.device));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("closed: done"), events);

        Exception failure = awaitFailure(client.sendPayload(channel, host.device, "gone".getBytes()));
        assertTrue(failure instanceof ApiException);
    }

    @Test
    public void devicePickerResultIsReadBack() throws Exception {
        // The correlation's analytics info must come back unchanged inside the picker result read
        // below.
        CorrelationData correlation = CorrelationData.Companion.createNew();
        WakeUpRequest wakeUp = new WakeUpRequest("com.example.OPEN", Collections.emptyList(), "order");
        assertNotNull(await(client.createDevicePickerIntent(
                Collections.singletonList(new DeviceFilter()), false, wakeUp, correlation)));

        // The same picker data give a result only with RESULT_OK; with RESULT_CANCELED the result
        // is null.
        GetDevicesResult result = DtdiClient.Companion.getDevicesResultFromActivityResult(
                Activity.RESULT_OK, host.pickerResult());
        assertEquals(host.deviceName, result.getDevices().get(0).getDisplayName());
        assertSame(host.device, result.getDevices().get(0).getToken());
        assertEquals(correlation.getAnalyticsInfo(), result.getAnalyticsInfo());
        assertNull(DtdiClient.Companion.getDevicesResultFromActivityResult(
                Activity.RESULT_CANCELED, host.pickerResult()));
    }

    @Test
    public void loggingConfigurationComesFromTheService() throws Exception {
        PackageLoggingConfigurationStrategy strategy = PackageLoggingConfigurationStrategy.Companion
                .fromContext(RuntimeEnvironment.getApplication(), ApiSurface.CONNECTIONS);
        // The flag changes between two calls on the same strategy, and each call sees the new
        // value, so the configuration is asked for anew each time.
        host.setLoggingAllowed(true);
        assertTrue(await(strategy.getLoggingConfiguration()).isLoggingAllowed());
        host.setLoggingAllowed(false);
        assertFalse(await(strategy.getLoggingConfiguration()).isLoggingAllowed());
    }

    /** Waits for a task that Play services' client runs on its own thread. */
    private static <T> T await(Task<T> task) throws Exception {
        // Any failure of the task is rethrown as it is, so the test fails with the service's own
        // exception.
        Exception failure = awaitFailure(task);
        if (failure != null) {
            throw failure;
        }
        return task.getResult();
    }

    private static Exception awaitFailure(Task<?> task) throws InterruptedException {
        // At most 500 rounds of idling and a 10 ms sleep, about 5 seconds in all. The idle lets
        // main-looper work that the task waits on run.
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A task that never completes fails here, and is never taken for one that succeeded
        // without an exception.
        assertTrue("task did not complete", task.isComplete());
        return task.getException();
    }
}
