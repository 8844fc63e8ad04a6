/*
 * Wraps a log creator so that each call passes the bytes it produces to zzan.zzb and returns the
 * resulting zzan.
 */
package com.google.android.gms.dtdi.analytics

import com.google.android.gms.internal.dtdi.zzan

/** Lambda for creating log events. */
internal class LogParsingLambda<T>
internal constructor(private val logCreator: (T) -> ByteArray) : (T) -> zzan {
    override fun invoke(log: T): zzan {
        return zzan.zzb(logCreator(log))
    }
}
