/*
 * Completes the task from the service's reply. On success the task gets the PackageConfiguration,
 * and on a failed status it gets an ApiException.
 */
package com.google.android.gms.internal.dtdi

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.dtdi.core.PackageConfiguration
import com.google.android.gms.tasks.TaskCompletionSource

internal class zzdb(
    private val source: TaskCompletionSource<PackageConfiguration>
) : zzds() {
  override fun zzb(status: Status, packageConfiguration: PackageConfiguration?) {
    TaskUtil.setResultOrApiException(status, packageConfiguration, source)
  }
}
