package com.google.android.gms.internal.dtdi

import android.os.IBinder
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.core.TokenWrapper
import com.google.android.gms.tasks.TaskCompletionSource

/** [RemoteCall] that sends a wrapped token to the service. */
internal class zzcy(private val token: IBinder) : RemoteCall<Any, Any> {
  /**
   * The token is sent wrapped in TokenWrapper, and completion arrives through zzcx on the given
   * task.
   */
  override fun accept(apiClient: Any, taskCompletionSource: Any) {
    apiClient as zzdn
    @Suppress("UNCHECKED_CAST")
    taskCompletionSource as TaskCompletionSource<Void>

    val callback: IStatusCallback = zzcx(taskCompletionSource)
    val req = zzcl()
    req.zzb(TokenWrapper(token))
    req.zza(callback)
    (apiClient.service as zzdr).zzd(req.zzc())
  }
}
