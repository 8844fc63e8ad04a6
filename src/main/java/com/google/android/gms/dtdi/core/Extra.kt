/*
 * Carries one keyed value whose kind is given by type. Each of string, boolean, int and byte array
 * has its own nullable slot, and the constructor defaults every slot to null. writeToParcel writes
 * all six fields by id, and CREATOR reads them back.
 */
package com.google.android.gms.dtdi.core

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param

@SafeParcelable.Class(creator = "ExtraCreator")
class Extra : AbstractSafeParcelable {
  @field:Field(id = 1, getter = "getKey") val key: String
  @field:Field(id = 2, getter = "getType") val type: Int
  /**
   * The class does not check that type matches the filled slot. For example, an Extra with
   * TYPE_INT and only stringExtra set still builds, so readers must null-check the slot they use.
   */
  @field:Field(id = 3, getter = "getStringExtra") val stringExtra: String?
  @field:Field(id = 4, getter = "getBooleanExtra") val booleanExtra: Boolean?
  @field:Field(id = 5, getter = "getIntExtra") val intExtra: Int?
  @field:Field(id = 6, getter = "getByteArrayExtra") val byteArrayExtra: ByteArray?

  @Constructor
  constructor(
    @Param(id = 1) key: String,
    @Param(id = 2) type: Int,
    @Param(id = 3) stringExtra: String? = null,
    @Param(id = 4) booleanExtra: Boolean? = null,
    @Param(id = 5) intExtra: Int? = null,
    @Param(id = 6) byteArrayExtra: ByteArray? = null
  ) {
    this.key = key
    this.type = type
    this.stringExtra = stringExtra
    this.booleanExtra = booleanExtra
    this.intExtra = intExtra
    this.byteArrayExtra = byteArrayExtra
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeString(dest, 1, key, false)
    SafeParcelWriter.writeInt(dest, 2, type)
    SafeParcelWriter.writeString(dest, 3, stringExtra, false)
    // The object variants with writeNull false omit a null Boolean or Int from the parcel instead
    // of writing false or 0.
    SafeParcelWriter.writeBooleanObject(dest, 4, booleanExtra, false)
    SafeParcelWriter.writeIntegerObject(dest, 5, intExtra, false)
    SafeParcelWriter.writeByteArray(dest, 6, byteArrayExtra, false)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Extra> = ExtraCreator()
  }
}
