/*
 * Finishes unregistration locally by setting true, without contacting the service. Because it
 * holds no state, a single shared instance serves every registration.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource

/** A [RemoteCall] to unregister a payload receiver.  */
internal class UnregisterPayloadReceiverCall private constructor() :
    RemoteCall<DtdiGmsClient, TaskCompletionSource<Boolean>> {
    override fun accept(gmsClient: DtdiGmsClient, resultHolder: TaskCompletionSource<Boolean>) {
        resultHolder.setResult(true)
    }

    companion object {
        val instance = UnregisterPayloadReceiverCall()
    }
}
