package com.google.android.gms.dtdi.core

import androidx.annotation.IntDef

/**
 * Values double as logged integers, so existing numbers must keep their meaning; new surfaces take
 * the next free value.
 */
@IntDef(
  ApiSurface.UNKNOWN,
  ApiSurface.DISCOVERY,
  ApiSurface.CONNECTIONS,
  ApiSurface.SESSIONS,
  ApiSurface.WAKE_UP
)
/**
 * Source retention only: the annotation is a lint aid and any Int can still be passed at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class ApiSurface {
  companion object {
    /** Unknown API surface. */
    const val UNKNOWN = 0
    /** Discovery API surface. */
    const val DISCOVERY = 1
    /** Connections API surface. */
    const val CONNECTIONS = 2
    /** Sessions API surface. */
    const val SESSIONS = 3

    /** WakeUp API surface. */
    const val WAKE_UP = 4
  }
}
