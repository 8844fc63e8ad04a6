package com.google.android.gms.internal.dtdi

import android.content.IntentSender
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A full implementation of [zzdp].
 *
 * @property source the task completion source to invoke when callbacks are received
 */
class zzcz(private val source: TaskCompletionSource<IntentSender>) : zzdp() {
  /**
   * A null result throws IllegalStateException even when the status reports failure, so the
   * service must always send a zzdx.
   */
  override fun zzb(status: Status, result: zzdx?) {
    TaskUtil.setResultOrApiException(status, checkNotNull(result).zza(), source)
  }
}
