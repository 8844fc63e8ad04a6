/*
 * A source-only IntDef lists the three logging availability codes for lint: 0 unknown, 1
 * available, 2 unavailable.
 */
package com.google.android.gms.dtdi.core

import androidx.annotation.IntDef

@IntDef(LoggingAvailability.UNKNOWN, LoggingAvailability.AVAILABLE, LoggingAvailability.UNAVAILABLE)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class LoggingAvailability {
  companion object {
    /** Unknown logging availability. */
    const val UNKNOWN = 0
    /** Logging is available. */
    const val AVAILABLE = 1
    /** Logging is unavailable. */
    const val UNAVAILABLE = 2
  }
}
