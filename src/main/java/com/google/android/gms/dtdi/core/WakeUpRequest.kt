package com.google.android.gms.dtdi.core

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

/**
 * A request for the target device to wake up.
 *
 * @property action the intent action that the target device should respond to
 * @property extras a list of Extras
 * @property reason a string describing the reason for the request
 */
@SafeParcelable.Class(creator = "WakeUpRequestCreator")
class WakeUpRequest
  /**
   * The constructor is internal, so code outside this module cannot construct a WakeUpRequest
   * directly.
   */
  internal @SafeParcelable.Constructor
constructor(
    @SafeParcelable.Param(id = 1)
    @SafeParcelable.Field(getter = "getAction", id = 1)
    val action: String,

    @SafeParcelable.Param(id = 2)
    @SafeParcelable.Field(getter = "getExtras", id = 2)
    val extras: List<Extra>,

    @SafeParcelable.Param(id = 3)
    @SafeParcelable.Field(getter = "getReason", id = 3)
    val reason: String,
) : AbstractSafeParcelable() {
  // Ids 1 to 3 must stay aligned with the @SafeParcelable.Field annotations that
  // WakeUpRequestCreator reads. Extras are written as a typed list, so each Extra must itself be
  // Parcelable.
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeString(dest, 1, action, false)
    SafeParcelWriter.writeTypedList(dest, 2, extras, false)
    SafeParcelWriter.writeString(dest, 3, reason, false)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<WakeUpRequest> = WakeUpRequestCreator()
  }
}
