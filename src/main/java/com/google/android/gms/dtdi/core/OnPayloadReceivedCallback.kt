/*
 * The callback registered through DtdiClient.registerPayloadReceiver receives payloads and channel
 * closure.
 */
package com.google.android.gms.dtdi.core

import android.os.IBinder

interface OnPayloadReceivedCallback {
    fun onPayloadReceived(channelName: String, token: IBinder, bytes: ByteArray)

    fun onConnectionClosed(reason: String?)
}
