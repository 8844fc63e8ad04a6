package com.google.android.gms.dtdi

import com.google.android.gms.common.Feature

/** The Play services features that the DTDI client needs; the service reports them when it connects. */
object DtdiFeatures {
  /**
   * Feature name and version that the service must report for the client to use it.
   */
  @JvmField val DTDI_CORE = Feature("dtdi_core", 1L)

  @JvmField val ALL_FEATURES = arrayOf(DTDI_CORE)
}
