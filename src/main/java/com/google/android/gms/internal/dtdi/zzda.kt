package com.google.android.gms.internal.dtdi

import android.content.IntentSender
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dtdi.analytics.CorrelationData
import com.google.android.gms.dtdi.core.DeviceFilter
import com.google.android.gms.dtdi.core.WakeUpRequest
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Build and make a [zzcp] request for use in [RemoteCall.accept].
 *
 * @property deviceFilters device filters that descriptively select which devices to find
 * @property includeAll flag passed along with the device filters
 * @property wakeUpRequest the [WakeUpRequest] to send; must not be null when the call is made
 * @property correlationData used to pass analytics data
 */
internal class zzda(
    private val deviceFilters: List<DeviceFilter>,
    private val includeAll: Boolean,
    private val wakeUpRequest: WakeUpRequest?,
    private val correlationData: CorrelationData?,
) : RemoteCall<DtdiGmsClient, TaskCompletionSource<IntentSender>> {
  /**
   * The task is completed only through zzcz when the service answers.
   */
  override fun accept(apiClient: DtdiGmsClient, taskCompletionSource: TaskCompletionSource<IntentSender>) {
    val callback: zzdp = zzcz(taskCompletionSource)
    val request = zzcp()
    request.let {
      it.zza(callback)
      it.zzc(correlationData?.analyticsInfo)
      it.zzb(DiscoveryParams(deviceFilters.toTypedArray(), includeAll))
      // If wakeUpRequest is null, this throws before the request is sent, so the task is left
      // pending rather than failed.
      it.zzd(checkNotNull(wakeUpRequest))
    }
    apiClient.service.zze(request.zze())
  }
}
