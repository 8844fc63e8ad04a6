/*
 * Integer build-type codes, checked only at compile time; buildEvent skips writing the zero
 * unknown value.
 */
package com.google.android.gms.dtdi.analytics

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class BuildTypes {
  companion object {
    const val BUILD_TYPE_DEBUG: Int = 1
    const val BUILD_TYPE_PROD: Int = 2
    const val BUILD_TYPE_UNKNOWN: Int = 0
  }
}
