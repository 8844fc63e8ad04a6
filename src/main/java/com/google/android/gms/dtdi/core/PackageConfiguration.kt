package com.google.android.gms.dtdi.core

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

/**
 * A package's configuration as reported by the DTDi service.
 *
 * @property loggingAvailability A bundle containing logging types and whether analytics is enabled
 *   for them.
 */
@SafeParcelable.Class(creator = "PackageConfigurationCreator")
class PackageConfiguration
@SafeParcelable.Constructor
constructor(
    @SafeParcelable.Param(id = 1)
    @SafeParcelable.Field(getter = "getLoggingAvailability", id = 1)
    private val loggingAvailability: Bundle,
) : AbstractSafeParcelable() {

  // The bundle is written whole under id 1, and PackageConfigurationCreator restores it under the
  // same id.
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeBundle(dest, 1, loggingAvailability, false)
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  /**
   * Returns the logging type value for the provided key.
   *
   * @param key A key for an analytics type.
   * @return The int value of the analytics type, or 0 if the analytics type is unknown or not set.
   */
  fun zza(key: Int): Int {
    // Bundle keys are strings, so the int key is turned into its decimal text. For example, key 7
    // looks up "7". A missing key or a non-int value yields 0.
    return loggingAvailability.getInt(key.toString(), LoggingAvailability.UNKNOWN)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PackageConfiguration> = PackageConfigurationCreator()
  }
}
