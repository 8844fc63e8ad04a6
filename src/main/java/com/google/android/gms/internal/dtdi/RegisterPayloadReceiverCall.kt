package com.google.android.gms.internal.dtdi

import android.os.IBinder
import android.os.RemoteException
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.core.ChannelInfo
import com.google.android.gms.dtdi.core.OnPayloadReceivedCallback
import com.google.android.gms.dtdi.core.TokenWrapper
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A [RemoteCall] to register a payload receiver.
 *
 *
 * A [ListenerHolder] is used to propagate the information from the lower layer to the upper layer. A convenience
 * callback [PayloadReceiverCallback] is created to transform the lower layer callback to the `ListenerHolder`.
 */
internal class RegisterPayloadReceiverCall(
    private val channelInfo: ChannelInfo,
    private val token: IBinder,
    private val holder: ListenerHolder<OnPayloadReceivedCallback>,
    private val client: DtdiClientImpl
) : RemoteCall<DtdiGmsClient, TaskCompletionSource<Void?>> {
    @Throws(RemoteException::class)
    override fun accept(gmsClient: DtdiGmsClient, resultHolder: TaskCompletionSource<Void?>) {
        // A new callback is created on each registration, tied to this call's holder and client.
        val channelEventCallback: ChannelEventCallback = PayloadReceiverCallback(holder, client)
        // The status callback completes resultHolder, so the returned task resolves when the
        // service reports registration status.
        val statusCallback = TaskStatusCallback(resultHolder)
        val service = gmsClient.service
        val requestBuilder = PayloadReceiverRequestBuilder()
        requestBuilder.setChannelName(channelInfo.channelName)
        requestBuilder.setChannelInfo(channelInfo)
        // The raw binder is wrapped because the request carries a TokenWrapper, not an IBinder.
        requestBuilder.setToken(TokenWrapper(token))
        requestBuilder.setCallback(channelEventCallback)
        requestBuilder.setStatusCallback(statusCallback)
        // Returns once the request is handed over; success or failure comes back later through
        // statusCallback.
        service.registerPayloadReceiver(requestBuilder.build())
    }
}
