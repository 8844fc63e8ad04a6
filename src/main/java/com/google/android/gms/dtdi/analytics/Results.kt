package com.google.android.gms.dtdi.analytics

import com.google.android.gms.internal.dtdi.zzaz
import com.google.android.gms.internal.dtdi.zzcb
import com.google.android.gms.internal.dtdi.zzi
import com.google.android.gms.internal.dtdi.zzn

/** Namespace for common results. */
public object Results {
  /** Returns an error result for the given error code. */
  public fun forError(errorCode: zzi): zzaz {
    // Each error result is a fresh instance built with the error result code and the given error
    // code.
    val builder = zzcb.zza(zzaz.zza())
    builder.zzc(zzn.RESULT_CODE_ERROR)
    builder.zzb(errorCode)
    return builder.zza()
  }

  /** Success result. */
  public val  SUCCESS: zzaz = zzcb.zza(zzaz.zza()).apply {
        // SUCCESS and CANCELLED carry only a result code and no error code.
        zzc(zzn.RESULT_CODE_SUCCESS)
    }.zza()

  /** Cancelled result. */
  public val  CANCELLED: zzaz =  zzcb.zza(zzaz.zza()).apply {
        zzc(zzn.RESULT_CODE_CANCELLED)
    }.zza()

  /** Unknown error result. */
  public val  ERROR_UNKNOWN: zzaz = forError(zzi.ERROR_CODE_UNKNOWN)

  /** No eligible media controller. */
  public val  ERROR_CODE_MEDIA_TRANSFER_NO_ELIGIBLE_MEDIA_CONTROLLER: zzaz =
    forError(zzi.ERROR_CODE_MEDIA_TRANSFER_NO_ELIGIBLE_MEDIA_CONTROLLER)

  /** No routes. */
  public val  ERROR_CODE_MEDIA_TRANSFER_NO_ROUTE: zzaz = forError(zzi.ERROR_CODE_MEDIA_TRANSFER_NO_ROUTE)

  /** Null MediaRouter. */
  public val  ERROR_CODE_MEDIA_TRANSFER_NULL_MEDIA_ROUTER: zzaz =
    forError(zzi.ERROR_CODE_MEDIA_TRANSFER_NULL_MEDIA_ROUTER)
}
