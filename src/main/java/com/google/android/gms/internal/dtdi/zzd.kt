package com.google.android.gms.internal.dtdi

import com.google.android.gms.dtdi.analytics.BuildTypes

/** Build types of the analytics record. */
object zzd {
  /** Returns the record's value for a client [BuildTypes] value: 0, left unset, when unknown. */
  @JvmStatic
  fun zza(buildType: Int): Int =
    when (buildType) {
      // Only DEBUG and PROD pass through; every other input becomes BUILD_TYPE_UNKNOWN.
      BuildTypes.BUILD_TYPE_DEBUG, BuildTypes.BUILD_TYPE_PROD -> buildType
      else -> BuildTypes.BUILD_TYPE_UNKNOWN
    }
}
