/*
 * Binds to the Play services DTDI service and gives GoogleApi calls a DtdiServiceProxy over that
 * binder. GmsClient drives the connection from the values returned here: start action, interface
 * descriptor, required features, minimum APK version, dynamic lookup and telemetry use. Calls from
 * DtdiClientImpl then reach the service through the proxy created below.
 */
package com.google.android.gms.internal.dtdi

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.dtdi.DtdiFeatures

/** Service client for the DTDI service.  */
class DtdiGmsClient(
    context: Context,
    looper: Looper,
    clientSettings: ClientSettings,
    connectionCallbacks: ConnectionCallbacks,
    connectionFailedListener: OnConnectionFailedListener
): GmsClient<DtdiServiceProxy>(
    context,
    looper,
    GMS_DTDI_SERVICE_VERSION,
    clientSettings,
    connectionCallbacks,
    connectionFailedListener
) {

    public override fun createServiceInterface(binder: IBinder): DtdiServiceProxy {
        // queryLocalInterface returns an object only when an implementation is attached in this
        // process. Any other result, including null, is wrapped in a new DtdiServiceProxy.
        val proxyOrNull = binder.queryLocalInterface(DESCRIPTOR)
        return if (proxyOrNull is DtdiServiceProxy) {
            proxyOrNull
        } else {
            DtdiServiceProxy(binder)
        }
    }

    override fun getApiFeatures(): Array<Feature> {
        return DtdiFeatures.ALL_FEATURES
    }

    override fun getMinApkVersion(): Int {
        return GMS_CORE_MIN_VERSION
    }

    override fun getServiceDescriptor(): String {
        return DESCRIPTOR
    }

    override fun getStartServiceAction(): String {
        return ACTION
    }

    override fun getUseDynamicLookup(): Boolean {
        return true
    }

    override fun usesClientTelemetry(): Boolean {
        return true
    }

    companion object {
        private const val GMS_DTDI_SERVICE_VERSION = 312
        private const val GMS_CORE_MIN_VERSION = 17895000
        private const val ACTION = "com.google.android.gms.dtdi.services.START"
        /**
         * DESCRIPTOR is used both as the service descriptor reported to GmsClient and as the key
         * for the local-interface lookup, so both must match the descriptor the service declares.
         */
        internal const val DESCRIPTOR = "com.google.android.gms.dtdi.core.internal.IDtdiService"
    }
}
