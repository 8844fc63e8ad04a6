package com.google.android.gms.dtdi.core

import androidx.annotation.IntDef

/**
 * Values are stored in Extra.type; keep the numbers stable because they cross the parcel boundary.
 */
@IntDef(value = [ExtraType.TYPE_STRING, ExtraType.TYPE_BOOLEAN, ExtraType.TYPE_INT, ExtraType.TYPE_BYTE_ARRAY])
@Retention(AnnotationRetention.SOURCE)
annotation class ExtraType {
  companion object {
    /** Indicates the ExtraType is a String. */
    const val TYPE_STRING = 1

    /** Indicates the ExtraType is a boolean. */
    const val TYPE_BOOLEAN = 2

    /** Indicates the ExtraType is an integer. */
    const val TYPE_INT = 3

    /** Indicates the ExtraType is a byte array. */
    const val TYPE_BYTE_ARRAY = 4
  }
}
