/*
 * Decides whether logging is allowed by asking a DtdiClient about a single API surface. A request
 * built once from that surface is passed to the client's zza. The PackageConfiguration task it
 * returns is mapped into a LoggingConfiguration that allows logging only when the surface reports
 * LoggingAvailability.AVAILABLE.
 */
package com.google.android.gms.dtdi.analytics

import android.content.Context
import com.google.android.gms.dtdi.Dtdi
import com.google.android.gms.dtdi.core.DtdiClient
import com.google.android.gms.dtdi.core.LoggingAvailability
import com.google.android.gms.dtdi.core.PackageConfiguration
import com.google.android.gms.dtdi.core.zzj
import com.google.android.gms.tasks.Task
import java.util.concurrent.ExecutionException

/** Strategy for determining logging configuration settings from an app package. */
public class PackageLoggingConfigurationStrategy(
    private val dtdiClient: DtdiClient,
    private val apiSurface: Int
) : LoggingConfigurationStrategy {
    private val surfaceRequest = zzj(listOf(apiSurface))

    public override fun getLoggingConfiguration(): Task<LoggingConfiguration> {
        return dtdiClient
            .zza(surfaceRequest)
            .continueWith { task: Task<PackageConfiguration> ->
                if (!task.isSuccessful) {
                    // Throwing here makes the continued task fail, with the original exception
                    // kept as the cause.
                    throw ExecutionException("failed to get logging availability", task.exception)
                } else {
                    // Any availability other than AVAILABLE yields a configuration that disallows
                    // logging.
                    LoggingConfiguration(
                        task.result.zza(apiSurface) == LoggingAvailability.AVAILABLE
                    )
                }
            }
    }

    public companion object {
        public fun fromContext(
            context: Context,
            apiSurface: Int
        ): PackageLoggingConfigurationStrategy {
            return PackageLoggingConfigurationStrategy(Dtdi.getClient(context), apiSurface)
        }
    }
}
