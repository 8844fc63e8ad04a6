package com.google.android.gms.internal.dtdi

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

/**
 * Client side of the DTDI service binder (`IDtdiService`). Every call is one-way and carries one
 * request parcel after the interface token; the service answers through the callbacks in the
 * request.
 */
class DtdiServiceProxy(private val remote: IBinder) : IInterface {
  override fun asBinder(): IBinder = remote

  internal fun sendPayload(request: DtdiRequest) = call(SEND_PAYLOAD, request)

  internal fun registerPayloadReceiver(request: DtdiRequest) = call(REGISTER_PAYLOAD_RECEIVER, request)

  /** Closes a connection. */
  internal fun zzc(request: DtdiRequest) = call(CLOSE_CONNECTION, request)

  /** Closes a device. */
  internal fun zzd(request: DtdiRequest) = call(CLOSE_DEVICE, request)

  /** Asks for the device picker. */
  internal fun zze(request: DtdiRequest) = call(CREATE_DEVICE_PICKER_INTENT, request)

  /** Asks for the package configuration. */
  fun zzf(params: PackageConfigurationParams) = call(GET_PACKAGE_CONFIGURATION, params)

  /**
   * A one-way call has no reply parcel and returns without waiting, so the service's errors come
   * back only through the request's callbacks. The interface token is written before the request.
   */
  private fun call(code: Int, request: Parcelable) {
    val data = Parcel.obtain()
    try {
      data.writeInterfaceToken(DtdiGmsClient.DESCRIPTOR)
      request.writeToParcel(data, 0)
      remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
    } finally {
      // Recycled in finally, so the parcel goes back to the pool even when writing or transact
      // throws.
      data.recycle()
    }
  }

  companion object {
    /**
     * The order of these codes must match the service's method numbering.
     */
    const val SEND_PAYLOAD = IBinder.FIRST_CALL_TRANSACTION
    const val REGISTER_PAYLOAD_RECEIVER = IBinder.FIRST_CALL_TRANSACTION + 1
    const val CLOSE_CONNECTION = IBinder.FIRST_CALL_TRANSACTION + 2
    const val CLOSE_DEVICE = IBinder.FIRST_CALL_TRANSACTION + 3
    const val CREATE_DEVICE_PICKER_INTENT = IBinder.FIRST_CALL_TRANSACTION + 4
    const val GET_PACKAGE_CONFIGURATION = IBinder.FIRST_CALL_TRANSACTION + 5
  }
}
