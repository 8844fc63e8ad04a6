package com.google.android.gms.internal.dtdi

import android.os.Handler
import android.os.IBinder
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.dtdi.core.OnPayloadReceivedCallback

/**
 * Bridges service-side channel events to the ListenerHolder, so callbacks run on the holder's
 * chosen thread.
 */
internal class PayloadReceiverCallback(
    private val listenerHolder: ListenerHolder<OnPayloadReceivedCallback>,
    private val client: DtdiClientImpl
) : ChannelEventCallback() {
    override fun onConnectionClosed(closeReason: String?) {

        // The close notice is posted before unregistering so the callback still receives it.
        listenerHolder.notifyListener(ConnectionClosedNotifier(closeReason))
        // When connection is closed, unregister the callback
        val key = listenerHolder.listenerKey
        // The key is null once the holder has been cleared, and then there is nothing to
        // unregister.
        if (key != null) {
            // Uses the same method key as the registration in DtdiClientImpl, so both are reported
            // as one API. Unregistering clears the holder, which drops a notice still queued: it is
            // posted to the holder's looper (the client's), to run after the close notice.
            Handler(client.looper).post { client.doUnregisterEventListener(key, 28303) }
        }
    }

    override fun onPayloadReceived(channelName: String, token: IBinder, bytes: ByteArray) {
        listenerHolder.notifyListener(PayloadReceivedNotifier(channelName, token, bytes))
    }
}
