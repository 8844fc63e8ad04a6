package com.google.android.gms.internal.dtdi

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

/**
 * Binder through which the service reports a registered channel's events: a payload received
 * (channel name, device token, bytes) or the connection closed (reason, may be null).
 */
abstract class ChannelEventCallback : Binder() {
  abstract fun onPayloadReceived(channelName: String, token: IBinder, bytes: ByteArray)

  abstract fun onConnectionClosed(closeReason: String?)

  /**
   * Reads in the service's write order: name, token, bytes. A null name or byte array throws at
   * the !!.
   */
  override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
    when (code) {
      PAYLOAD_RECEIVED ->
        onPayloadReceived(data.readString()!!, data.readStrongBinder(), data.createByteArray()!!)
      CONNECTION_CLOSED -> onConnectionClosed(data.readString())
      else -> return super.onTransact(code, data, reply, flags)
    }
    // True marks the code as handled; unknown codes fall through to Binder's default.
    return true
  }

  companion object {
    /**
     * These codes must keep the numbering the service sends.
     */
    const val PAYLOAD_RECEIVED = IBinder.FIRST_CALL_TRANSACTION
    const val CONNECTION_CLOSED = IBinder.FIRST_CALL_TRANSACTION + 1
  }
}
