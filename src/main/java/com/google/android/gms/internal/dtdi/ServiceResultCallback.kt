package com.google.android.gms.internal.dtdi

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Status
import com.google.android.gms.dtdi.core.PackageConfiguration

/**
 * Binder through which the service answers a call: a [Status], then a flag (0 when there is no
 * result) and the result.
 */
abstract class ServiceResultCallback<T : Parcelable>(private val creator: Parcelable.Creator<T>) :
  Binder() {
  abstract fun zzb(status: Status, result: T?)

  override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
    // Other codes go to Binder's default handling.
    if (code != RESULT) {
      return super.onTransact(code, data, reply, flags)
    }
    // Status is read first, then the flag; this order must match the service's writes.
    val status = Status.CREATOR.createFromParcel(data)
    // A flag of 0 gives a null result, and the creator is not called.
    zzb(status, if (data.readInt() != 0) creator.createFromParcel(data) else null)
    return true
  }

  companion object {
    const val RESULT = IBinder.FIRST_CALL_TRANSACTION
  }
}

/** Callback of the device picker call: its result holds the picker's IntentSender. */
abstract class zzdp : ServiceResultCallback<zzdx>(zzdx.CREATOR)

/** Callback of the package configuration call. */
abstract class zzds : ServiceResultCallback<PackageConfiguration>(PackageConfiguration.CREATOR)
