package com.google.android.gms.internal.dtdi

import android.os.IBinder
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.core.TokenWrapper
import com.google.android.gms.tasks.TaskCompletionSource

/** [RemoteCall] that sends a wrapped token to the service. */
internal class zzcy(private val token: IBinder) : RemoteCall<DtdiGmsClient, TaskCompletionSource<Void?>> {
  /**
   * The token is sent wrapped in TokenWrapper, and completion arrives through TaskStatusCallback on
   * the given task.
   */
  override fun accept(apiClient: DtdiGmsClient, taskCompletionSource: TaskCompletionSource<Void?>) {
    val callback: IStatusCallback = TaskStatusCallback(taskCompletionSource)
    val req = zzcl()
    req.zzb(TokenWrapper(token))
    req.zza(callback)
    apiClient.service.zzd(req.zzc())
  }
}
