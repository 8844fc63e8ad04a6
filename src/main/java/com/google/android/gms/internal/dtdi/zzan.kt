package com.google.android.gms.internal.dtdi

import java.util.TreeMap

/**
 * The DTDI analytics record. Its fields, by number: 1 battery state ([zzu]), 2 client package
 * name, 3 client package version, 4 correlation id, 5 ephemeral device id, 6 regenerated, 7 parent
 * correlation id, 8 version info ([zzbv]), 9 client build type, 10 user type. The caller's event
 * fields take other numbers.
 */
class zzan internal constructor(fields: TreeMap<Int, ByteArray>) : ProtoFields(fields) {
  /** Returns a builder holding this record's fields. */
  fun zzt(): zzam = zzam(TreeMap(fields))

  /**
   * Fields stay as encoded, so event fields this class doesn't name survive zzt and zzp.
   */
  companion object {
    /** Parses a record from its encoding. */
    @JvmStatic
    fun zzb(bytes: ByteArray): zzan = zzan(parse(bytes))
  }
}

/** Builder of [zzan]. */
class zzam internal constructor(fields: TreeMap<Int, ByteArray>) : ProtoFields(fields) {
  /**
   * Each setter replaces any earlier value of its field.
   */
  fun zza(batteryState: zzu) = set(1, batteryState)

  fun zzb(clientPackageName: String) = set(2, clientPackageName)

  fun zzc(clientPackageVersion: String) = set(3, clientPackageVersion)

  fun zzd(correlationId: zzff) = set(4, correlationId)

  fun zze(ephemeralDeviceId: zzff) = set(5, ephemeralDeviceId)

  fun zzf(regenerated: Boolean) = set(6, regenerated)

  fun zzg(parentCorrelationId: zzff) = set(7, parentCorrelationId)

  fun zzh(versionInfo: zzbv) = set(8, versionInfo)

  fun zzi(buildType: Int) = set(9, buildType)

  fun zzj(userType: Int) = set(10, userType)

  /**
   * Copies the map, so later builder calls leave the built record unchanged.
   */
  fun zzp(): zzan = zzan(TreeMap(fields))
}
