/*
 * A binder callback that completes a Void task from a service Status: a successful status sets a
 * null result, and any other status fails the task with an ApiException.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

internal class TaskStatusCallback(private val taskSource: TaskCompletionSource<Void?>) :
    IStatusCallback.Stub() {
    override fun onResult(status: Status): Unit {
        TaskUtil.setResultOrApiException(status, taskSource)
    }
}
