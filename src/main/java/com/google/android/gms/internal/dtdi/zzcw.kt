/*
 * Remote call that passes ChannelInfo, a binder token and an optional closeReason to the service
 * through zzc. The service's status later completes the task.
 */
package com.google.android.gms.internal.dtdi

import android.os.IBinder
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.core.ChannelInfo
import com.google.android.gms.dtdi.core.TokenWrapper
import com.google.android.gms.tasks.TaskCompletionSource

internal class zzcw(
    private val channelInfo: ChannelInfo,
    private val token: IBinder,
    private val closeReason: String?,
) : RemoteCall<DtdiGmsClient, TaskCompletionSource<Void?>> {

  override fun accept(apiClient: DtdiGmsClient, taskCompletionSource: TaskCompletionSource<Void?>) {
    // The callback travels inside the request, so the task's outcome comes from the service's
    // reply rather than from zzc returning.
    val callback: IStatusCallback = TaskStatusCallback(taskCompletionSource)
    val request = zzch()
    request.let {
      it.zzb(channelInfo.channelName)
      it.zza(channelInfo)
      // The raw IBinder is wrapped so it can be carried as a parcelable field of the request.
      it.zze(TokenWrapper(token))
      it.zzd(callback)
      it.zzc(closeReason)
    }
    apiClient.service.zzc(request.zzf())
  }
}
