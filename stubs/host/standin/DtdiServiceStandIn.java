package standin;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleSignatureVerifier;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.dtdi.DtdiFeatures;
import com.google.android.gms.dtdi.analytics.CorrelationData;
import com.google.android.gms.dtdi.core.AnalyticsInfo;
import com.google.android.gms.dtdi.core.GetDevicesResult;
import com.google.android.gms.dtdi.core.LoggingAvailability;
import com.google.android.gms.dtdi.core.PackageConfiguration;
import com.google.android.gms.dtdi.core.SelectedDevice;
import com.google.android.gms.internal.dtdi.ChannelEventCallback;
import com.google.android.gms.internal.dtdi.DtdiGmsClient;
import com.google.android.gms.internal.dtdi.DtdiRequest;
import com.google.android.gms.internal.dtdi.DtdiServiceProxy;
import com.google.android.gms.internal.dtdi.PackageConfigurationParams;
import com.google.android.gms.internal.dtdi.ServiceResultCallback;
import com.google.android.gms.internal.dtdi.zzdx;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services' device-to-device (dtdi) service, the host program that the dtdi
 * client library binds for the action {@link #START}: a plain service broker that hands out the
 * IDtdiService binder, and that service. It knows one nearby device ({@link #device}), which
 * sends each payload back on the channel it came on; it answers every call through the callbacks
 * of the request. The test or example that plays the host installs the Play services and Play
 * Store packages, binds this and applies {@link GoogleSigned}. There is one instance: Play
 * services' client keeps its connection for the whole process.
 */
public final class DtdiServiceStandIn extends IGmsServiceBroker.Stub {
    public static final String START = "com.google.android.gms.dtdi.services.START";
    public static final String DEVICES = "com.google.android.gms.dtdi.discovery.DEVICES";
    private static final DtdiServiceStandIn INSTANCE = new DtdiServiceStandIn();

    /** The nearby device's token. */
    public final IBinder device = new Binder();
    public final String deviceName = "Tablet";
    private final Map<List<Object>, IBinder> receivers = new HashMap<>();
    private boolean deviceClosed;
    private boolean loggingAllowed;
    private AnalyticsInfo pickerAnalytics;
    private final Binder service = new Binder() {
        @Override
        public String getInterfaceDescriptor() {
            return DtdiGmsClient.DESCRIPTOR;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(DtdiGmsClient.DESCRIPTOR);
            if (code == DtdiServiceProxy.GET_PACKAGE_CONFIGURATION) {
                packageConfiguration(PackageConfigurationParams.CREATOR.createFromParcel(data));
            } else {
                call(code, DtdiRequest.CREATOR.createFromParcel(data));
            }
            return true;
        }
    };

    private DtdiServiceStandIn() {
    }

    /** Returns the service as just started: device connected, no receivers, logging refused. */
    public static DtdiServiceStandIn start() {
        synchronized (INSTANCE) {
            INSTANCE.receivers.clear();
            INSTANCE.deviceClosed = false;
            INSTANCE.loggingAllowed = false;
            INSTANCE.pickerAnalytics = null;
        }
        return INSTANCE;
    }

    public synchronized void setLoggingAllowed(boolean allowed) {
        loggingAllowed = allowed;
    }

    /** The device picker's activity result: the user chose the nearby device. */
    public synchronized Intent pickerResult() {
        AnalyticsInfo analytics = pickerAnalytics != null ? pickerAnalytics
                : CorrelationData.Companion.createNew().getAnalyticsInfo();
        Intent result = new Intent().putExtra(DEVICES, new GetDevicesResult(
                Collections.singletonList(new SelectedDevice(device, deviceName)), analytics));
        // It comes from Play services' process: through a parcel.
        Parcel parcel = Parcel.obtain();
        try {
            result.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Hands out the service with the connection info that reports its features (DTDI_CORE); that
     * info (basement's zzj) keeps them in a package-private field, set here.
     */
    @Override
    public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
        zzj connectionInfo = new zzj();
        try {
            for (Field field : zzj.class.getDeclaredFields()) {
                if (field.getType() == Feature[].class) {
                    field.setAccessible(true);
                    field.set(connectionInfo, DtdiFeatures.ALL_FEATURES);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        callbacks.zzc(ConnectionResult.SUCCESS, service, connectionInfo);
    }

    private synchronized void call(int code, DtdiRequest request) throws RemoteException {
        if (code == DtdiServiceProxy.CREATE_DEVICE_PICKER_INTENT) {
            pickerAnalytics = request.getAnalyticsInfo();
            Intent picker = new Intent("com.google.android.gms.dtdi.discovery.PICK_DEVICES")
                    .setPackage("com.google.android.gms");
            zzdx result = new zzdx(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, picker,
                    PendingIntent.FLAG_IMMUTABLE));
            send(request.getCallback(), ServiceResultCallback.RESULT, data -> {
                Status.RESULT_SUCCESS.writeToParcel(data, 0);
                data.writeInt(1);
                result.writeToParcel(data, 0);
            });
            return;
        }
        List<Object> channel = Arrays.asList(request.getChannelName(), request.getToken());
        Status status = Status.RESULT_SUCCESS;
        if (request.getToken().getToken() != device || deviceClosed) {
            status = new Status(CommonStatusCodes.ERROR, "device not connected");
        } else if (code == DtdiServiceProxy.REGISTER_PAYLOAD_RECEIVER) {
            receivers.put(channel, request.getCallback());
        } else if (code == DtdiServiceProxy.SEND_PAYLOAD && receivers.containsKey(channel)) {
            send(receivers.get(channel), ChannelEventCallback.PAYLOAD_RECEIVED, data -> {
                data.writeString(request.getChannelName());
                data.writeStrongBinder(device);
                data.writeByteArray(request.getPayload());
            });
        } else if (code == DtdiServiceProxy.CLOSE_CONNECTION && receivers.containsKey(channel)) {
            closed(receivers.remove(channel), request.getCloseReason());
        } else if (code == DtdiServiceProxy.CLOSE_DEVICE) {
            deviceClosed = true;
            for (IBinder receiver : new ArrayList<>(receivers.values())) {
                closed(receiver, null);
            }
            receivers.clear();
        }
        IStatusCallback.Stub.asInterface(request.getStatusCallback()).onResult(status);
    }

    private synchronized void packageConfiguration(PackageConfigurationParams params) throws RemoteException {
        Bundle availability = new Bundle();
        for (Integer surface : params.getApiSurfaces()) {
            availability.putInt(String.valueOf(surface),
                    loggingAllowed ? LoggingAvailability.AVAILABLE : LoggingAvailability.UNAVAILABLE);
        }
        PackageConfiguration configuration = new PackageConfiguration(availability);
        send(params.getCallback(), ServiceResultCallback.RESULT, data -> {
            Status.RESULT_SUCCESS.writeToParcel(data, 0);
            data.writeInt(1);
            configuration.writeToParcel(data, 0);
        });
    }

    private static void closed(IBinder receiver, String reason) throws RemoteException {
        send(receiver, ChannelEventCallback.CONNECTION_CLOSED, data -> data.writeString(reason));
    }

    private interface Args {
        void write(Parcel data);
    }

    private static void send(IBinder callback, int code, Args args) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            args.write(data);
            callback.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    /**
     * Robolectric shadow for the test that plays the host: the Play services and Play Store packages
     * that it installs are not signed by Google, so Play services' signature check (the static
     * GoogleSignatureVerifier.zzb of play-services-basement 18.0.0) takes those two as signed. Its
     * other checks (installed, enabled, version) stay.
     */
    @Implements(GoogleSignatureVerifier.class)
    public static class GoogleSigned {
        @Implementation
        public static boolean zzb(PackageInfo packageInfo, boolean allowTestKeys) {
            // No signature is read and allowTestKeys is ignored: only these two package names
            // count as signed, unlike the real check, which compares the package's signing
            // certificates with Google's.
            return Arrays.asList("com.google.android.gms", "com.android.vending").contains(packageInfo.packageName);
        }
    }
}
