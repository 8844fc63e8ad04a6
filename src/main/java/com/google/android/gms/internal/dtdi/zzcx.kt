/*
 * Turns the Status delivered by the service into a Task outcome: a success result, or an
 * ApiException built from the failing status.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

internal class zzcx(private val source: TaskCompletionSource<Void>) :
    IStatusCallback.Stub() {

  override fun onResult(status: Status?) {
    TaskUtil.setResultOrApiException(status, source)
  }
}
