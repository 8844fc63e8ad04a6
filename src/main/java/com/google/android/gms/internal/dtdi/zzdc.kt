package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.core.PackageConfiguration
import com.google.android.gms.dtdi.core.zzj
import com.google.android.gms.tasks.TaskCompletionSource

internal class zzdc(private val request: zzj) : RemoteCall<DtdiGmsClient, TaskCompletionSource<PackageConfiguration>> {

  /**
   * The api surface list is copied into an ArrayList because PackageConfigurationParams takes a
   * concrete list, and later changes to request do not affect the call.
   */
  override fun accept(apiClient: DtdiGmsClient, taskCompletionSource: TaskCompletionSource<PackageConfiguration>) {
    val callback: zzds = zzdb(taskCompletionSource)
    apiClient.service.zzf(PackageConfigurationParams(ArrayList(request.apiSurfaces), callback))
  }
}
