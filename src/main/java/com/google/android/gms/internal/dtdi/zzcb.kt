/*
 * Forwards each call to the wrapped zzay builder; instances come only from the companion factory.
 */
package com.google.android.gms.internal.dtdi

/** Wrapper for [zzay] */
class zzcb private constructor(private val builder: zzay) {

  fun zza(): zzaz = builder.zzp()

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
