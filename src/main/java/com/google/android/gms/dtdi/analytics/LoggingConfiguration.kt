package com.google.android.gms.dtdi.analytics

/** Logging configuration, telling whether logging is allowed. */
public data class LoggingConfiguration(public val isLoggingAllowed: Boolean)
