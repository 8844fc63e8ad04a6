package com.google.android.gms.internal.dtdi

/** Wrapper for [zzbu] */
class zzcd private constructor(private val builder: zzbu) {

  /** The changelist and version code set below are passed through unchanged. */
  fun zza(): zzbv = builder.zzp()

  fun zzb(value: String) {
    builder.zza(value)
  }

  fun zzc(changelist: Long) {
    builder.zzb(changelist)
  }

  fun zzd(versionCode: Long) {
    builder.zzc(versionCode)
  }

  companion object {
    fun zza(builder: zzbu): zzcd = zzcd(builder)
  }
}
