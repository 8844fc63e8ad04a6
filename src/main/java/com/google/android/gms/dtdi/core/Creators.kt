/*
 * Each creator below gives SafeParcelCreator three things: a map from field id to the
 * SafeParcelReader call that reads that id, an array factory for newArray, and a builder that
 * casts the values read, looked up by id, into the class's constructor. An id absent from the
 * parcel reads back as null, so a field cast to a non-null type must be present or the cast fails.
 * Nested lists and objects are read through their own classes' CREATORs.
 */
package com.google.android.gms.dtdi.core

import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.internal.dtdi.SafeParcelCreator
import com.google.android.gms.internal.dtdi.parcelableField

// The Parcelable creators of this package's SafeParcelable classes: each reads the fields by the
// ids that the class's writeToParcel writes.

internal class AnalyticsInfoCreator :
  SafeParcelCreator<AnalyticsInfo>(
    mapOf(
      1 to SafeParcelReader::readLong,
      2 to SafeParcelReader::createByteArray,
      3 to SafeParcelReader::createByteArray,
      4 to SafeParcelReader::readBoolean,
      5 to SafeParcelReader::createByteArray,
    ),
    { arrayOfNulls(it) },
    {
      // Ids 1 to 4 are required; id 5 is cast nullable, so an AnalyticsInfo written without it
      // reads back with null there.
      AnalyticsInfo(
        it[1] as Long, it[2] as ByteArray, it[3] as ByteArray, it[4] as Boolean, it[5] as ByteArray?)
    },
  )

internal class ChannelInfoCreator :
  SafeParcelCreator<ChannelInfo>(
    mapOf(1 to SafeParcelReader::createString, 2 to SafeParcelReader::readInt),
    { arrayOfNulls(it) },
    { ChannelInfo(it[1] as String, it[2] as Int) },
  )

/**
 * Ids 4 and 5 use the object readers, which read a boxed value. Ids 3 to 6 are cast nullable, so
 * only ids 1 and 2 must be present.
 */
internal class ExtraCreator :
  SafeParcelCreator<Extra>(
    mapOf(
      1 to SafeParcelReader::createString,
      2 to SafeParcelReader::readInt,
      3 to SafeParcelReader::createString,
      4 to SafeParcelReader::readBooleanObject,
      5 to SafeParcelReader::readIntegerObject,
      6 to SafeParcelReader::createByteArray,
    ),
    { arrayOfNulls(it) },
    {
      Extra(
        it[1] as String, it[2] as Int, it[3] as String?, it[4] as Boolean?, it[5] as Int?,
        it[6] as ByteArray?)
    },
  )

/**
 * The device list is read as a typed list through SelectedDevice.CREATOR; both fields must be
 * present.
 */
internal class GetDevicesResultCreator :
  SafeParcelCreator<GetDevicesResult>(
    mapOf(
      1 to { parcel, header -> SafeParcelReader.createTypedList(parcel, header, SelectedDevice.CREATOR) },
      2 to parcelableField(AnalyticsInfo.CREATOR),
    ),
    { arrayOfNulls(it) },
    { GetDevicesResult(it[1] as List<SelectedDevice>, it[2] as AnalyticsInfo) },
  )

internal class PackageConfigurationCreator :
  SafeParcelCreator<PackageConfiguration>(
    mapOf(1 to SafeParcelReader::createBundle),
    { arrayOfNulls(it) },
    { PackageConfiguration(it[1] as Bundle) },
  )

internal class SelectedDeviceCreator :
  SafeParcelCreator<SelectedDevice>(
    mapOf(1 to SafeParcelReader::readIBinder, 2 to SafeParcelReader::createString),
    { arrayOfNulls(it) },
    { SelectedDevice(it[1] as IBinder, it[2] as String) },
  )

internal class TokenWrapperCreator :
  SafeParcelCreator<TokenWrapper>(
    mapOf(1 to SafeParcelReader::readIBinder),
    { arrayOfNulls(it) },
    { TokenWrapper(it[1] as IBinder) },
  )

/**
 * Id 2 reads each Extra through Extra.CREATOR; all three ids must be present.
 */
internal class WakeUpRequestCreator :
  SafeParcelCreator<WakeUpRequest>(
    mapOf(
      1 to SafeParcelReader::createString,
      2 to { parcel, header -> SafeParcelReader.createTypedList(parcel, header, Extra.CREATOR) },
      3 to SafeParcelReader::createString,
    ),
    { arrayOfNulls(it) },
    { WakeUpRequest(it[1] as String, it[2] as List<Extra>, it[3] as String) },
  )
