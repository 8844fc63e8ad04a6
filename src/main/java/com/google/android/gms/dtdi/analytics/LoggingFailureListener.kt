/*
 * Logs a warning with the exception when logging consent could not be determined, and does nothing
 * more.
 */
package com.google.android.gms.dtdi.analytics

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/** Listener for logging failure events. */
internal object LoggingFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.w("AnalyticsLogger", "unable to determine logging consent", exception)
    }
}
