package com.google.android.gms.internal.dtdi

/** Wrapper for [zzbu] */
class zzcd private constructor(private val builder: zzbu) {

  /**
   * The cast assumes zzp() produces a zzbv. The start and end times set below are passed through
   * unchanged.
   */
  fun zza(): zzbv = builder.zzp() as zzbv

  fun zzb(value: String) {
    builder.zza(value)
  }

  fun zzc(startTime: Long) {
    builder.zzb(startTime)
  }

  fun zzd(endTime: Long) {
    builder.zzc(endTime)
  }

  companion object {
    fun zza(builder: zzbu): zzcd = zzcd(builder)
  }
}
