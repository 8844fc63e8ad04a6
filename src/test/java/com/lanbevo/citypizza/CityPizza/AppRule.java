package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.lanbevo.citypizza.CityPizza.Core.Utility;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.AppServer;

/**
 * Plays the host's part for a test: the stand-in server on a free port, the app pointed at it
 * through citypizza.basePath (and at its sales service through citypizza.salesUrl), and the
 * app's singletons new for each test.
 */
public class AppRule extends ExternalResource {
    public AppServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system choose a free port, so the real one is always read back through
        // getBaseUrl().
        server = AppServer.start(0);
        System.setProperty("citypizza.basePath", server.getBaseUrl());
        System.setProperty("citypizza.salesUrl", server.getBaseUrl() + "sales/v2/sales");
        // Clearing _instance gives each test new Utility and Custom singletons; a renamed field
        // makes getDeclaredField throw and every test fail in before().
        reset(Utility.class);
        reset(Custom.class);
        installProviders();
    }

    /** What Android does when the app's process starts: creates the providers of its manifest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Higher initOrder first, as Android orders the providers of one process.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo p : providers) {
            // Raw cast: Class.forName gives a Class<?>, while setupContentProvider wants a
            // ContentProvider class.
            Robolectric.setupContentProvider((Class) Class.forName(p.name), p.authority);
        }
    }

    @Override
    protected void after() {
        // An answer still on its way would reach the main looper after Robolectric empties it, and
        // its callback would run in the next test: the test ends once no request of the app is under
        // way. The looper is left alone, so no callback starts another request.
        try {
            // Every thread's stack is checked on each round; a timeout fails the test, and the
            // finally still stops the server.
            attendi("the app's requests to end", false,
                    () -> Thread.getAllStackTraces().values().stream().noneMatch(AppRule::richiesta));
        } finally {
            server.stop();
        }
    }

    /** A thread that runs one of the app's requests, through loopj or OkHttp. */
    private static boolean richiesta(StackTraceElement[] stack) {
        // Class-name prefixes, so frames of nested or derived classes whose names start the same
        // way count too.
        return Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest")
                || f.getClassName().startsWith("okhttp3.RealCall$AsyncCall"));
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public void waitUntil(String what, BooleanSupplier condition) {
        attendi(what, true, condition);
    }

    /**
     * Polls for at most 15 s, every 20 ms; with looper set, queued main-looper work runs before
     * each check, so answers that arrived meanwhile have their callbacks run first.
     */
    private static void attendi(String what, boolean looper, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (looper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws an AssertionError, which ends the test or, from after(), goes through its
        // finally.
        fail("Timed out waiting for " + what);
    }
}
