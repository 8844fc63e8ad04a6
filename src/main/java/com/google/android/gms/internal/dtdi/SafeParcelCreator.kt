package com.google.android.gms.internal.dtdi

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.dtdi.core.DeviceFilter

/**
 * Reads back an object that SafeParcelWriter wrote: each field id has its reader, fields of other
 * ids are skipped, and [create] builds the object from the values read, by id (a field left out
 * because it was null is missing).
 */
open class SafeParcelCreator<T>(
  private val readers: Map<Int, (Parcel, Int) -> Any?>,
  private val arrays: (Int) -> Array<T?>,
  private val create: (Map<Int, Any?>) -> T,
) : Parcelable.Creator<T> {
  /**
   * Fields may come in any order; values are kept by id.
   */
  override fun createFromParcel(parcel: Parcel): T {
    val end = SafeParcelReader.validateObjectHeader(parcel)
    val values = HashMap<Int, Any?>()
    while (parcel.dataPosition() < end) {
      val header = SafeParcelReader.readHeader(parcel)
      val id = SafeParcelReader.getFieldId(header)
      val reader = readers[id]
      // Unknown ids are skipped, so a parcel from a writer with more fields still reads.
      if (reader == null) {
        SafeParcelReader.skipUnknownField(parcel, header)
      } else {
        // If an id appears twice, the later value wins.
        values[id] = reader(parcel, header)
      }
    }
    // Throws if reading ran past the object's declared end.
    SafeParcelReader.ensureAtEnd(parcel, end)
    return create(values)
  }

  override fun newArray(size: Int): Array<T?> = arrays(size)
}

/** Reader of a nested Parcelable field. */
fun <T : Parcelable> parcelableField(creator: Parcelable.Creator<T>): (Parcel, Int) -> T =
  { parcel, header -> SafeParcelReader.createParcelable(parcel, header, creator) }

/**
 * Both fields are required; the array is read with DeviceFilter.CREATOR.
 */
internal class DiscoveryParamsCreator :
  SafeParcelCreator<DiscoveryParams>(
    mapOf(
      1 to { parcel, header -> SafeParcelReader.createTypedArray(parcel, header, DeviceFilter.CREATOR) },
      2 to SafeParcelReader::readBoolean,
    ),
    { arrayOfNulls(it) },
    { DiscoveryParams(it[1] as Array<DeviceFilter>, it[2] as Boolean) },
  )

/**
 * Both fields are required; list elements may be null.
 */
internal class PackageConfigurationParamsCreator :
  SafeParcelCreator<PackageConfigurationParams>(
    mapOf(1 to SafeParcelReader::createIntegerList, 2 to SafeParcelReader::readIBinder),
    { arrayOfNulls(it) },
    { PackageConfigurationParams(it[1] as ArrayList<Int?>, it[2] as IBinder) },
  )
