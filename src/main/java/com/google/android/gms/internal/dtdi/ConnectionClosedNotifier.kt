/*
 * Hands a connection-close reason, which may be null, to the registered OnPayloadReceivedCallback
 * when ListenerHolder runs this notifier.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.dtdi.core.OnPayloadReceivedCallback

internal class ConnectionClosedNotifier(private val closeReason: String?) :
    ListenerHolder.Notifier<OnPayloadReceivedCallback> {
    override fun notifyListener(payloadReceivedCallback: OnPayloadReceivedCallback) {
        payloadReceivedCallback.onConnectionClosed(closeReason)
    }

    /**
     * If the listener has already been cleared, the close notice is dropped without any other
     * action.
     */
    override fun onNotifyListenerFailed() {}
}
