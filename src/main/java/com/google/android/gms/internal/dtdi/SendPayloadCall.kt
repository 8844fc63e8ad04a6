/*
 * Builds a send-payload request from the channel, the token and the bytes, and passes it to the
 * bound DTDI service, leaving the task's completion to the status callback.
 */
package com.google.android.gms.internal.dtdi

import android.os.IBinder
import android.os.RemoteException
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.core.ChannelInfo
import com.google.android.gms.dtdi.core.TokenWrapper
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A [RemoteCall] to send payload.
 *
 *
 * This call is used with [TaskApiCall][com.google.android.gms.common.api.internal.TaskApiCall] to set the 'parameter' for an API call.
 */
internal class SendPayloadCall(
    private val channelInfo: ChannelInfo,
    private val token: IBinder,
    private val bytes: ByteArray
) : RemoteCall<DtdiGmsClient, TaskCompletionSource<Void?>> {
    @Throws(RemoteException::class)
    override fun accept(gmsClient: DtdiGmsClient, resultHolder: TaskCompletionSource<Void?>) {
        // The service reports the outcome later through this binder callback, which completes
        // resultHolder; accept itself never completes the task.
        val statusCallback = TaskStatusCallback(resultHolder)
        val service = gmsClient.service
        val requestBuilder = SendPayloadRequestBuilder()
        requestBuilder.setChannelName(channelInfo.channelName)
        requestBuilder.setChannelInfo(channelInfo)
        // The raw IBinder is wrapped in TokenWrapper for the request. The channel name is set on
        // its own as well as inside channelInfo.
        requestBuilder.setToken(TokenWrapper(token))
        requestBuilder.setPayload(bytes)
        requestBuilder.setStatusCallback(statusCallback)
        service.sendPayload(requestBuilder.build())
    }
}
