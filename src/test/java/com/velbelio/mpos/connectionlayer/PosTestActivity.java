package com.velbelio.mpos.connectionlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.PaxTerminal;

import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An activity bound to the connection layer as the app's is: its annotated methods keep the last
 * event of each kind, by the event's annotation (events with no argument) or argument class.
 */
public class PosTestActivity extends Activity {
    /**
     * Only the last unconsumed event of each kind is kept; a newer one replaces it. The maps are
     * concurrent because await reads on the test thread, whichever thread the layer calls the
     * annotated methods on.
     */
    private final Map<Class<?>, Object> events = new ConcurrentHashMap<>();
    /**
     * Counts are never reset; await does not touch them.
     */
    private final Map<Class<?>, Integer> counts = new ConcurrentHashMap<>();

    /** Starts the connection layer's service and this activity, and starts the layer up on it. */
    static PosTestActivity startLayer() {
        // The binder has to be registered before startup, or the layer's bindService finds no
        // service.
        startService();
        PosTestActivity activity = Robolectric.buildActivity(PosTestActivity.class).setup().get();
        ConnectionLayer.getInstance().startup(activity);
        activity.await(ConnectionLayerStarted.class);
        return activity;
    }

    /** What Android does for the layer's bindService: its service created, its binder handed over; the layer new. */
    public static void startService() {
        // Clearing the singleton keeps a layer from an earlier test from being used.
        ConnectionLayer.instance = null;
        ConnectionLayerService service = Robolectric.buildService(ConnectionLayerService.class).create().startCommand(0, 1).get();
        // From here on, Robolectric hands this binder to any bindService for this component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ConnectionLayerService.class), service.onBind(null));
    }

    /** Starts the layer and connects it over TCP/IP to the terminal stand-in. */
    static PosTestActivity connectTo(PaxTerminal terminal) {
        PosTestActivity activity = startLayer();
        PaxD200DeviceIdentifier pos = new PaxD200DeviceIdentifier(activity);
        pos.setIpAddress("127.0.0.1", terminal.getPort());
        activity.connect(pos);
        return activity;
    }

    /** Connects the started layer to the terminal at that identifier and waits for it to be operative. */
    void connect(PaxD200DeviceIdentifier terminal) {
        ConnectionLayer.getInstance().setUserID("KIOSK01");
        ConnectionLayer.getInstance().connectPos(terminal, "TOKEN");
        // The connection event alone does not mean the terminal is operative, so the status is
        // waited for as well.
        await(PosConnection.class);
        awaitStatus(PosStatusCode.POS_STATUS_OPERATIVE);
    }

    @ConnectionLayerStarted
    public void started() { events.put(ConnectionLayerStarted.class, Boolean.TRUE); }

    @ConnectionLayerStopped
    public void stopped() { events.put(ConnectionLayerStopped.class, Boolean.TRUE); }

    @PosConnection
    public void connected() { events.put(PosConnection.class, Boolean.TRUE); }

    /**
     * One listener takes every event that has an argument. It keys them by the argument's runtime
     * class, so two annotations with the same event class share one slot.
     */
    @PosConnectionError @PosStatusChanged @StatusMessageEvent @ReceiptReceived @PaymentCompleted
    @RefundCompleted @ReversalCompleted @ReversalInfoCompleted @PreAuthorizationCompleted @TotalsCompleted
    @TotalResetCompleted @CloseSessionCompleted @DllCompleted @RebootCompleted @ImgShowOnPosCompleted
    @CustomCardReadingCompleted @CardInteractionCompleted @DataAcquisitionCompleted @PosWifiOpReqCompleted
    @PosSoftwareUpdateCompleted @PosSoftwareUpdateProgress @SendFileToTerminalCompleted
    public void heard(Object event) {
        events.put(event.getClass(), event);
        counts.merge(event.getClass(), 1, Integer::sum);
    }

    /** How many events of that kind were heard. */
    int count(Class<?> kind) {
        return counts.getOrDefault(kind, 0);
    }

    /** The next event of that kind, running the main looper while waiting (30 s at most). */
    @SuppressWarnings("unchecked")
    <T> T await(Class<?> kind) {
        // The 30 s limit is wall-clock time. The main looper is idled on each pass so callbacks
        // posted to it run.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            // remove() makes the next await of this kind wait for a new event. An event heard
            // before await was called is still returned.
            Object event = events.remove(kind);
            if (event != null) {
                return (T) event;
            }
            pause();
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    void awaitStatus(PosStatusCode code) {
        until(() -> ConnectionLayer.getInstance().getPosStatus().getPosStatusCode() == code);
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    void until(BooleanSupplier condition) {
        // The check runs first, then a 10 ms pause on each pass after it.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; pause()) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("condition not met");
    }

    /** The result of an operation started by the call; the terminal is operative again afterwards. */
    <T> T result(Runnable call, Class<T> kind) {
        call.run();
        T result = await(kind);
        awaitStatus(PosStatusCode.POS_STATUS_OPERATIVE);
        return result;
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
