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
    private val label: String,
) : RemoteCall<Any, Any> {

  /**
   * The service and task types are cast unchecked, so the wrong client type throws
   * ClassCastException before any request is sent.
   */
  override fun accept(apiClient: Any, taskCompletionSource: Any) {
    apiClient as zzdn
    @Suppress("UNCHECKED_CAST")
    val source = taskCompletionSource as TaskCompletionSource<Void>
    val callback: IStatusCallback = zzcv(source)
    val request = zzch()
    request.let {
      it.zzb(channelInfo.channelName)
      it.zza(channelInfo)
      // The raw binder is wrapped because parcelable members must themselves be Parcelable.
      it.zze(TokenWrapper(token))
      it.zzd(callback)
      it.zzc(label)
    }
    (apiClient.service as zzdr).zzc(request.zzf())
  }
}
