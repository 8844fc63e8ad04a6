/*
 * Holds the PendingIntent returned for the device picker, writes it as field 1, and reads it back
 * through its CREATOR.
 */
package com.google.android.gms.internal.dtdi

import android.app.PendingIntent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/** The device picker call's result: the PendingIntent that opens the picker. */
class zzdx(private val pendingIntent: PendingIntent) : AbstractSafeParcelable() {
  /**
   * Exposes only the IntentSender of the held PendingIntent.
   */
  fun zza(): IntentSender = pendingIntent.intentSender

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeParcelable(dest, 1, pendingIntent, flags, false)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  companion object {
    /**
     * Field 1 must be present: a missing field reads back as null, and the cast to PendingIntent
     * then fails.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<zzdx> =
      SafeParcelCreator(
        mapOf(1 to SafeParcelReader::readPendingIntent), { arrayOfNulls(it) }, { zzdx(it[1] as PendingIntent) })
  }
}
