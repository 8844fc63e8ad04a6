package com.google.android.gms.internal.dtdi

import java.util.TreeMap

/** Battery state, in the analytics record: 1 level (percent), 2 charging. */
class zzu internal constructor(fields: TreeMap<Int, ByteArray>) : ProtoFields(fields) {
  /** Builder of [zzu]. */
  class Builder internal constructor() : ProtoFields() {
    /**
     * The level is encoded as int32; its range is not checked here.
     */
    fun zza(level: Int) = set(1, level)

    fun zzb(charging: Boolean) = set(2, charging)

    /**
     * Copies the map, so the built value is fixed.
     */
    fun zzp(): zzu = zzu(TreeMap(fields))
  }

  companion object {
    @JvmStatic
    fun zza(): Builder = Builder()
  }
}
