/*
 * Pairs a list of selected devices with the AnalyticsInfo of the request and carries both as a
 * SafeParcelable. DtdiClient.getDevicesResultFromActivityResult reads it back from an intent
 * extra. The Builder takes both values, and build throws IllegalStateException if either is unset.
 * writeToParcel stores the list under id 1 and the nested AnalyticsInfo under id 2.
 */
package com.google.android.gms.dtdi.core

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.ReflectedParcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param

@SafeParcelable.Class(creator = "GetDevicesResultCreator")
class GetDevicesResult @SafeParcelable.Constructor constructor(
    @field:Field(id = 1, getter = "getDevices") @param:Param(id = 1) val devices: List<SelectedDevice>,
    @field:Field(id = 2, getter = "getAnalyticsInfo") @param:Param(id = 2) val analyticsInfo: AnalyticsInfo
) : AbstractSafeParcelable(), ReflectedParcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    // Each SelectedDevice is written through its own Parcelable code; an empty list is still
    // written, with a size of zero.
    SafeParcelWriter.writeTypedList(dest, 1, devices, false)
    // Passing flags through writes the nested AnalyticsInfo with the same parcel flags as its
    // container.
    SafeParcelWriter.writeParcelable(dest, 2, analyticsInfo, flags, false)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  class Builder {
    private var devices: List<SelectedDevice>? = null
    private var analyticsInfo: AnalyticsInfo? = null

    fun setDevices(devices: List<SelectedDevice>) = apply { this.devices = devices }

    fun setAnalyticsInfo(analyticsInfo: AnalyticsInfo) = apply { this.analyticsInfo = analyticsInfo }

    fun build(): GetDevicesResult {
      return GetDevicesResult(
        devices ?: error("Required value was null."),
        analyticsInfo ?: error("Required value was null.")
      )
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<GetDevicesResult> = GetDevicesResultCreator()
  }
}
