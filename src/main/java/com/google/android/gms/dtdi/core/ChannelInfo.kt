/*
 * Names a channel and tags it as OPENED_CHANNEL or ACCEPTED_CHANNEL, carrying both values as a
 * SafeParcelable. As a data class, it gets equality and hashing from these two fields.
 * writeToParcel stores the name as field 1 and the type as field 2, matching the constructor's
 * ids, and CREATOR reads them back.
 */
package com.google.android.gms.dtdi.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param

@SafeParcelable.Class(creator = "ChannelInfoCreator")
data class ChannelInfo @SafeParcelable.Constructor constructor(
    @field:Field(id = 1, getter = "getChannelName") @param:Param(id = 1) val channelName: String,
    @field:Field(id = 2, getter = "getChannelType") @param:Param(id = 2) @param:ChannelType val channelType: Int
) : AbstractSafeParcelable() {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeString(dest, 1, channelName, false)
    SafeParcelWriter.writeInt(dest, 2, channelType)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  /**
   * Lint uses this source-only annotation to check the constructor's channelType argument, but any
   * Int still passes at runtime.
   */
  @IntDef(value = [OPENED_CHANNEL, ACCEPTED_CHANNEL])
  @Retention(AnnotationRetention.SOURCE)
  @Target(AnnotationTarget.VALUE_PARAMETER)
  annotation class ChannelType

  companion object {
    /** A channel that was opened. */
    const val OPENED_CHANNEL = 1
    /** A channel that was accepted. */
    const val ACCEPTED_CHANNEL = 2

    @JvmField val CREATOR: Parcelable.Creator<ChannelInfo> = ChannelInfoCreator()
  }
}
