package com.google.android.gms.dtdi.core

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.internal.dtdi.SafeParcelCreator

/** A filter for the devices that the device picker offers; it has no criteria yet, so any device passes. */
class DeviceFilter : AbstractSafeParcelable() {
  /**
   * Only an empty header is written; a reader skips any fields a newer writer adds.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest))
  }

  companion object {
    /**
     * With an empty reader map every field is skipped and a plain DeviceFilter is built.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<DeviceFilter> =
      SafeParcelCreator(emptyMap(), { arrayOfNulls(it) }, { DeviceFilter() })
  }
}
