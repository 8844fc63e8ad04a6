/*
 * Status callback handed to the service; its onResult lets TaskUtil finish the source either with
 * success or with an ApiException.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

internal class zzdd(private val source: TaskCompletionSource<Void>) :
    IStatusCallback.Stub() {

  override fun onResult(status: Status?) {
    TaskUtil.setResultOrApiException(status, source)
  }
}
