package com.google.android.gms.internal.dtdi

import java.util.TreeMap

/** The result of an operation, for an analytics event: 1 error code ([zzi]), 2 result code ([zzn]). */
class zzaz internal constructor(fields: TreeMap<Int, ByteArray>) : ProtoFields(fields) {
  companion object {
    @JvmStatic
    fun zza(): zzay = zzay()
  }
}

/** Builder of [zzaz]. */
class zzay internal constructor() : ProtoFields() {
  /**
   * Stores the enum's number, not its ordinal: RESULT_CODE_ERROR becomes 2.
   */
  fun zza(errorCode: zzi) = set(1, errorCode.number)

  fun zzb(resultCode: zzn) = set(2, resultCode.number)

  /**
   * The map is copied; later calls don't change the built value.
   */
  fun zzp(): zzaz = zzaz(TreeMap(fields))
}

/** Error codes of [zzaz]. */
enum class zzi(val number: Int) {
  /**
   * Numbers start at 1; no constant uses 0.
   */
  ERROR_CODE_UNKNOWN(1),
  ERROR_CODE_MEDIA_TRANSFER_NO_ELIGIBLE_MEDIA_CONTROLLER(2),
  ERROR_CODE_MEDIA_TRANSFER_NO_ROUTE(3),
  ERROR_CODE_MEDIA_TRANSFER_NULL_MEDIA_ROUTER(4),
}

/** Result codes of [zzaz]. */
enum class zzn(val number: Int) {
  RESULT_CODE_SUCCESS(1),
  RESULT_CODE_ERROR(2),
  RESULT_CODE_CANCELLED(3),
}
