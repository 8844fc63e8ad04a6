/*
 * Exposes the DTDI client API as Play services calls. Each method puts its arguments into a
 * RemoteCall and wraps it in a TaskApiCall or RegistrationMethods tagged with the DTDI_CORE
 * feature and a method key. GoogleApi then runs it against a connected DtdiGmsClient. Results
 * arrive through the returned Task, which is completed by the call itself or by a status callback
 * that the service reports to. Payload reception is the only registration: its listener sits in a
 * ListenerHolder until it is unregistered by key, which PayloadReceiverCallback also does once the
 * connection closes.
 */
package com.google.android.gms.internal.dtdi

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.IBinder
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RegistrationMethods
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.dtdi.DtdiFeatures
import com.google.android.gms.dtdi.analytics.CorrelationData
import com.google.android.gms.dtdi.core.ChannelInfo
import com.google.android.gms.dtdi.core.DeviceFilter
import com.google.android.gms.dtdi.core.DtdiClient
import com.google.android.gms.dtdi.core.OnPayloadReceivedCallback
import com.google.android.gms.dtdi.core.PackageConfiguration
import com.google.android.gms.dtdi.core.WakeUpRequest
import com.google.android.gms.dtdi.core.zzj
import com.google.android.gms.tasks.Task

class DtdiClientImpl : GoogleApi<Api.ApiOptions.NoOptions>, DtdiClient {
    /**
     * Constructs a new instance.
     *
     * @param context The application context used to access Google Play services.
     */
    constructor(context: Context) : super(
        context,
        API,
        Api.ApiOptions.NO_OPTIONS,
        GoogleApi.Settings.DEFAULT_SETTINGS
    )
    /**
     * Constructs a new instance.
     *
     * @param activity The activity context used to access Google Play services.
     */
    constructor(activity: Activity) : super(
        activity,
        API,
        Api.ApiOptions.NO_OPTIONS,
        GoogleApi.Settings.DEFAULT_SETTINGS
    )

    /**
     * Resolves to the IntentSender produced by the zzda call. The request goes through doWrite
     * with method key 28301 and fails if the connected service does not offer DTDI_CORE.
     */
    override fun createDevicePickerIntent(
        deviceFilters: List<DeviceFilter>,
        allowMultipleDeviceSelection: Boolean,
        wakeupRequest: WakeUpRequest,
        parentCorrelationData: CorrelationData?
    ): Task<IntentSender> {
        return doWrite(
            TaskApiCall.builder<DtdiGmsClient, IntentSender>()
                .run(
                    zzda(
                        deviceFilters,
                        allowMultipleDeviceSelection,
                        wakeupRequest,
                        parentCorrelationData
                    )
                )
                .setFeatures(DtdiFeatures.DTDI_CORE)
                .setMethodKey(28301)
                .build()
        )
    }

    /**
     * closeReason may be null and is passed on unchanged; closeConnection and closeDevice use
     * separate method keys, 28304 and 28307.
     */
    override fun closeConnection(
        channelInfo: ChannelInfo,
        token: IBinder,
        closeReason: String?
    ): Task<Void?> {
        return doWrite(
            TaskApiCall.builder<DtdiGmsClient, Void?>()
                .run(zzcw(channelInfo, token, closeReason))
                .setFeatures(DtdiFeatures.DTDI_CORE)
                .setMethodKey(28304)
                .build()
        )
    }

    override fun closeDevice(token: IBinder): Task<Void?> {
        return doWrite(
            TaskApiCall.builder<DtdiGmsClient, Void?>()
                .run(zzcy(token))
                .setFeatures(DtdiFeatures.DTDI_CORE)
                .setMethodKey(28307)
                .build()
        )
    }

    /**
     * The task completes only when the service reports a Status to the TaskStatusCallback built in
     * SendPayloadCall, not when the request leaves this process.
     */
    override fun sendPayload(channelInfo: ChannelInfo, token: IBinder, bytes: ByteArray): Task<Void?> {
        return doWrite(
            TaskApiCall.builder<DtdiGmsClient, Void?>()
                .run(SendPayloadCall(channelInfo, token, bytes))
                .setFeatures(DtdiFeatures.DTDI_CORE)
                .setMethodKey(28302)
                .build()
        )
    }

    override fun registerPayloadReceiver(
        channelInfo: ChannelInfo,
        token: IBinder,
        onPayloadReceivedCallback: OnPayloadReceivedCallback
    ): Task<Void?> {
        // Create the ListenerHolder to propagate data from lower layer callbacks to the upper layer
        val holder = registerListener<OnPayloadReceivedCallback>(
            onPayloadReceivedCallback,
            "payloadReceiverListener"
        )
        // Registration uses method key 28303. The unregister half never contacts the service, and
        // PayloadReceiverCallback reuses 28303 to unregister by the holder's key once it sees the
        // connection close.
        return doRegisterEventListener(
            RegistrationMethods.builder<DtdiGmsClient, OnPayloadReceivedCallback>()
                .register(RegisterPayloadReceiverCall(channelInfo, token, holder, this))
                .unregister(UnregisterPayloadReceiverCall.instance)
                .withHolder(holder)
                .setFeatures(DtdiFeatures.DTDI_CORE)
                .setMethodKey(28303)
                .build()
        )
    }

    /**
     * Unlike the other calls, this one goes through doRead, with method key 28306, and resolves to
     * the PackageConfiguration produced by zzdc.
     */
    override fun zza(request: zzj): Task<PackageConfiguration> {
        return doRead(
            TaskApiCall.builder<DtdiGmsClient, PackageConfiguration>()
                .run(zzdc(request))
                .setFeatures(DtdiFeatures.DTDI_CORE)
                .setMethodKey(28306)
                .build()
        )
    }

    companion object {
        /**
         * These are shared by every instance, so all of them name the same Api. GoogleApi uses
         * CLIENT_KEY to find the connected DtdiGmsClient that each call runs against.
         */
        private val CLIENT_KEY = Api.ClientKey<DtdiGmsClient>()
        private val FACTORY = zzct()
        private val API = Api("Dtdi.API", FACTORY, CLIENT_KEY)
    }
}
