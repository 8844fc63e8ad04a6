/*
 * Sends one analytics event after a LoggingConfiguration task finishes, and only when that task
 * succeeded and allows logging. The event is built through AnalyticsLogger from the logger,
 * source, correlation data and client info. It is then written into a byte array sized by
 * event.zzq() using a zzfn stream, and those bytes go to the logger's transport.
 */
package com.google.android.gms.dtdi.analytics

import com.google.android.gms.internal.dtdi.zzfn
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.io.IOException

/** Listener which sends a log once logging is known to be allowed. */
internal class LogUploadListener
internal constructor(
    private val logger: AnalyticsLogger<*>,
    private val logSource: Any?,
    private val correlationData: CorrelationData,
    private val clientInfo: ClientInfo?
) : OnCompleteListener<LoggingConfiguration> {
    override fun onComplete(uploadAllowed: Task<LoggingConfiguration>) {
        // A failed task and a disallowed configuration both drop the event without any message.
        // The result is read only after success has been checked.
        if (!uploadAllowed.isSuccessful || !uploadAllowed.result.isLoggingAllowed) {
            return
        }

        val event = AnalyticsLogger.buildEvent(logger, logSource, correlationData, clientInfo)
        val transport = AnalyticsLogger.getLoggerTransport(logger)
        val serialized = ByteArray(event.zzq())
        try {
            val protoBufStream = zzfn.zzC(serialized)
            event.zzC(protoBufStream)
            protoBufStream.zzD()
        } catch (exception: IOException) {
            throw RuntimeException(
                "Serializing " + event.javaClass.getName() + " to a byte array threw an IOException (should never happen).",
                exception
            )
        }
        transport.send(serialized)
    }
}
