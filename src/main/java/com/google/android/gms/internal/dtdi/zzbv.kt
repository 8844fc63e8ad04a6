package com.google.android.gms.internal.dtdi

import java.util.TreeMap

/**
 * Version info, in the analytics record: 1 the caller's dtdi SDK version, 2 the Play services
 * changelist (from its version name), 3 the Play services version code.
 */
class zzbv internal constructor(fields: TreeMap<Int, ByteArray>) : ProtoFields(fields) {
  /** Returns a builder holding these fields. */
  fun zzt(): zzbu = zzbu(TreeMap(fields))

  companion object {
    @JvmStatic
    fun zza(): zzbu = zzbu(TreeMap())
  }
}

/** Builder of [zzbv]. */
class zzbu internal constructor(fields: TreeMap<Int, ByteArray>) : ProtoFields(fields) {
  fun zza(sdkVersion: String) = set(1, sdkVersion)

  /**
   * Longs are encoded as int64 varints.
   */
  fun zzb(changelist: Long) = set(2, changelist)

  fun zzc(versionCode: Long) = set(3, versionCode)

  /**
   * The map is copied; later calls don't change the built value.
   */
  fun zzp(): zzbv = zzbv(TreeMap(fields))
}
