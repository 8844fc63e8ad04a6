package com.google.android.gms.dtdi.analytics

import com.google.android.gms.tasks.Task

/** Interface for a logging configuration strategy. */
public interface LoggingConfigurationStrategy {
    /** Returns a metadata object defining a logging configuration per this strategy. */
    public fun getLoggingConfiguration(): Task<LoggingConfiguration>
}
