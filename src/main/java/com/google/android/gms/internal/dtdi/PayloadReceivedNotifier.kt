/*
 * Delivers one received payload, together with its channel name and token, to an
 * OnPayloadReceivedCallback when ListenerHolder runs this notifier for the registered listener.
 */
package com.google.android.gms.internal.dtdi

import android.os.IBinder
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.dtdi.core.OnPayloadReceivedCallback

internal class PayloadReceivedNotifier(
    private val channelName: String,
    private val token: IBinder,
    private val payload: ByteArray
) : ListenerHolder.Notifier<OnPayloadReceivedCallback> {
    override fun notifyListener(callback: OnPayloadReceivedCallback) {
        callback.onPayloadReceived(channelName, token, payload)
    }

    /**
     * If the listener is already gone, the payload is simply lost.
     */
    override fun onNotifyListenerFailed() {
        // No op
    }
}
