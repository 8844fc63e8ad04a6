package com.google.android.gms.internal.dtdi

/** Wrapper for [zzay] */
class zzcb private constructor(private val builder: zzay) {

  /**
   * The cast assumes zzp() on this builder always produces a zzaz. Any other result throws
   * ClassCastException.
   */
  fun zza(): zzaz = builder.zzp() as zzaz

  fun zzb(value: zzi) {
    builder.zza(value)
  }

  fun zzc(value: zzn) {
    builder.zzb(value)
  }

  companion object {
    fun zza(builder: zzay): zzcb = zzcb(builder)
  }
}
