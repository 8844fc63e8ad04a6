/*
 * Bridges a binder status callback to a Task: once the service reports a Status, TaskUtil
 * completes the source with success or an ApiException.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

internal class zzcv(private val source: TaskCompletionSource<Void>) :
    IStatusCallback.Stub() {

  override fun onResult(status: Status?) {
    TaskUtil.setResultOrApiException(status, source)
  }
}
