package com.google.android.gms.dtdi.core

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.ReflectedParcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

/**
 * Holds information about a device that has been selected.
 *
 * @property token the token associated with the selected device
 * @property displayName the display name associated with the selected device
 */
@SafeParcelable.Class(creator = "SelectedDeviceCreator")
data class SelectedDevice @SafeParcelable.Constructor constructor(
    @SafeParcelable.Param(id = 1)
    @SafeParcelable.Field(getter = "getToken", id = 1)
    val token: IBinder,

    @SafeParcelable.Param(id = 2)
    @SafeParcelable.Field(getter = "getDisplayName", id = 2)
    val displayName: String,
) : AbstractSafeParcelable(), ReflectedParcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeIBinder(dest, 1, token, false)
    SafeParcelWriter.writeString(dest, 2, displayName, false)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<SelectedDevice> = SelectedDeviceCreator()
  }
}
