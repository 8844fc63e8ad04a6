/*
 * Builds an AnalyticsLogger twice, first with logging refused and then with it allowed, and checks
 * that only the second sends a record. The battery, the Play services package, the correlation and
 * the client info are all fixed beforehand, so the record sent is exact and is compared byte for
 * byte with RECORD. The converter returns the event unchanged, so the caller's bytes end the
 * record.
 */
package com.google.android.gms.dtdi.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.dtdi.core.AnalyticsInfo;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {
    /** The caller's event: its own field 100, varint 7. */
    private static final byte[] EVENT = {(byte) 0xa0, 0x06, 0x07};
    /**
     * The record's expected bytes, in lowercase hex. The comparison is one string, so the order of
     * the fields matters as much as their values.
     */
    private static final String RECORD = ""
            + "0a04" + "0850" + "1001"              // 1 battery: level 80, charging
            + "120b" + "636f6d2e6578616d706c65"     // 2 client package "com.example"
            + "1a03" + "322e31"                     // 3 client version "2.1"
            + "2202" + "0102"                       // 4 correlation id
            + "2a02" + "0304"                       // 5 ephemeral device id
            + "3000"                                // 6 regenerated: false
            + "3a01" + "05"                         // 7 parent correlation id
            + "420d" + "0a03312e30"                 // 8 version info: sdk "1.0",
            + "10b960" + "1880d1ca08"               //   changelist 12345, Play services 18000000
            + "4802"                                // 9 build type: prod
            + "5004"                                // 10 user type: tester
            + "a00607";                             // the event's field 100

    @Test
    public void sendsTheRecordOnlyWhenLoggingIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 18000000;
        gms.versionName = "18.0.0 (190400-12345)";
        gms.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Fixing the battery capacity and status keeps the record's battery field the same on
        // every run.
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        CorrelationData correlation = CorrelationData.Companion.createFromAnalyticsInfo(new AnalyticsInfo(
                SystemClock.elapsedRealtime(), new byte[] {1, 2}, new byte[] {3, 4}, false, new byte[] {5}));
        ClientInfo client = new ClientInfo("com.example", "2.1", BuildTypes.BUILD_TYPE_PROD, "1.0");
        List<byte[]> sent = new ArrayList<>();

        // Both loggers add to the same sent list, so the counts are cumulative. It holds 0 after
        // the refused run and 1 after the allowed one.
        for (boolean allowed : new boolean[] {false, true}) {
            AnalyticsLogger<byte[]> logger = AnalyticsLogger.Companion.create(app, (byte[] event) -> event,
                    () -> Tasks.forResult(new LoggingConfiguration(allowed)), sent::add,
                    AnalyticsLogger.AnalyticsUserType.USER_TYPE_TESTER);
            logger.log(EVENT, correlation, client);
            // Idling runs any work the logger posted to the main looper before the count is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(allowed ? 1 : 0, sent.size());
        }
        // BigInteger(1, ...) reads the bytes as positive, and %0Nx pads to RECORD's length. A
        // leading 0x0a therefore prints as "0a", not "a", and the lengths match.
        assertEquals(RECORD, String.format("%0" + RECORD.length() + "x", new BigInteger(1, sent.get(0))));
    }
}
