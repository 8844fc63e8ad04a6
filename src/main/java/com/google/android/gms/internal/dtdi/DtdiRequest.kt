/*
 * Serializes a request as a SafeParcelable with one field id per property, 1 to 10 in declaration
 * order, and reads it back through a SafeParcelCreator keyed by the same ids. Each builder holds a
 * DtdiRequest and replaces it with a copy on every setter call. Setters may therefore come in any
 * order, a repeated setter keeps only its last value, and build returns the request as it stands.
 * zzch and zzcl rename the base builder's setters, and zzch adds a close reason; zzcp keeps its
 * own request and has none of the channel setters.
 */
package com.google.android.gms.internal.dtdi

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.dtdi.core.AnalyticsInfo
import com.google.android.gms.dtdi.core.ChannelInfo
import com.google.android.gms.dtdi.core.TokenWrapper
import com.google.android.gms.dtdi.core.WakeUpRequest

/**
 * A request to the DTDI service, as [DtdiServiceProxy] sends it; each call fills the fields it
 * needs (see the builders below) and leaves the others null. [callback] is the call's event or
 * result binder ([ChannelEventCallback], [zzdp]); [statusCallback] an [IStatusCallback].
 */
internal data class DtdiRequest(
  val channelName: String? = null,
  val channelInfo: ChannelInfo? = null,
  val token: TokenWrapper? = null,
  val payload: ByteArray? = null,
  val callback: IBinder? = null,
  val statusCallback: IBinder? = null,
  val closeReason: String? = null,
  val analyticsInfo: AnalyticsInfo? = null,
  val discoveryParams: DiscoveryParams? = null,
  val wakeUpRequest: WakeUpRequest? = null,
) : AbstractSafeParcelable() {
  /**
   * Every field is written with writeNull false, so a null property is left out of the parcel. The
   * creator's map then has no entry for that id, and it reads back as null.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeString(dest, 1, channelName, false)
    SafeParcelWriter.writeParcelable(dest, 2, channelInfo, flags, false)
    SafeParcelWriter.writeParcelable(dest, 3, token, flags, false)
    SafeParcelWriter.writeByteArray(dest, 4, payload, false)
    // Binders go across as binders, so the service can call back into the event or result callback
    // held here.
    SafeParcelWriter.writeIBinder(dest, 5, callback, false)
    SafeParcelWriter.writeIBinder(dest, 6, statusCallback, false)
    SafeParcelWriter.writeString(dest, 7, closeReason, false)
    SafeParcelWriter.writeParcelable(dest, 8, analyticsInfo, flags, false)
    SafeParcelWriter.writeParcelable(dest, 9, discoveryParams, flags, false)
    SafeParcelWriter.writeParcelable(dest, 10, wakeUpRequest, flags, false)
    // Must run after the last field: it records the object's length from the header's position,
    // which validateObjectHeader uses on the reading side to find where the fields end.
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
  }

  companion object {
    /**
     * Its id map mirrors writeToParcel, and every value is cast nullable, so any subset of fields
     * reads back; SafeParcelCreator skips ids it does not know.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<DtdiRequest> =
      SafeParcelCreator(
        mapOf(
          1 to SafeParcelReader::createString,
          2 to parcelableField(ChannelInfo.CREATOR),
          3 to parcelableField(TokenWrapper.CREATOR),
          4 to SafeParcelReader::createByteArray,
          5 to SafeParcelReader::readIBinder,
          6 to SafeParcelReader::readIBinder,
          7 to SafeParcelReader::createString,
          8 to parcelableField(AnalyticsInfo.CREATOR),
          9 to parcelableField(DiscoveryParams.CREATOR),
          10 to parcelableField(WakeUpRequest.CREATOR),
        ),
        { arrayOfNulls(it) },
        {
          DtdiRequest(
            it[1] as String?, it[2] as ChannelInfo?, it[3] as TokenWrapper?, it[4] as ByteArray?,
            it[5] as IBinder?, it[6] as IBinder?, it[7] as String?, it[8] as AnalyticsInfo?,
            it[9] as DiscoveryParams?, it[10] as WakeUpRequest?)
        },
      )
  }
}

/** Builds a request on a channel of a device; the subclasses add what their call carries. */
internal open class ChannelRequestBuilder {
  /**
   * The request is replaced, never mutated: DtdiRequest's properties are vals, so a request
   * already returned by build stays as it was when later setters run.
   */
  protected var request = DtdiRequest()

  fun setChannelName(channelName: String) { request = request.copy(channelName = channelName) }

  fun setChannelInfo(channelInfo: ChannelInfo) { request = request.copy(channelInfo = channelInfo) }

  fun setToken(token: TokenWrapper) { request = request.copy(token = token) }

  /**
   * Only the callback's binder is kept, since the request carries an IBinder at id 6.
   */
  fun setStatusCallback(callback: IStatusCallback) { request = request.copy(statusCallback = callback.asBinder()) }

  fun build(): DtdiRequest = request
}

/** Builds the request of [DtdiServiceProxy.sendPayload]. */
internal class SendPayloadRequestBuilder : ChannelRequestBuilder() {
  fun setPayload(payload: ByteArray) { request = request.copy(payload = payload) }
}

/** Builds the request of [DtdiServiceProxy.registerPayloadReceiver]. */
internal class PayloadReceiverRequestBuilder : ChannelRequestBuilder() {
  /**
   * The callback is itself a Binder, so it goes into the request as it is.
   */
  fun setCallback(callback: ChannelEventCallback) { request = request.copy(callback = callback) }
}

/** Builds the close-connection request ([DtdiServiceProxy.zzc]). */
internal class zzch : ChannelRequestBuilder() {
  fun zzb(channelName: String) = setChannelName(channelName)

  fun zza(channelInfo: ChannelInfo) = setChannelInfo(channelInfo)

  fun zze(token: TokenWrapper) = setToken(token)

  fun zzd(callback: IStatusCallback) = setStatusCallback(callback)

  /**
   * Also takes null, which clears a reason set earlier.
   */
  fun zzc(closeReason: String?) { request = request.copy(closeReason = closeReason) }

  fun zzf(): DtdiRequest = build()
}

/** Builds the close-device request ([DtdiServiceProxy.zzd]). */
internal class zzcl : ChannelRequestBuilder() {
  fun zzb(token: TokenWrapper) = setToken(token)

  fun zza(callback: IStatusCallback) = setStatusCallback(callback)

  fun zzc(): DtdiRequest = build()
}

/** Builds the device picker request ([DtdiServiceProxy.zze]). */
internal class zzcp {
  private var request = DtdiRequest()

  /**
   * zzdp is a Binder, stored as the request's callback binder at id 5.
   */
  fun zza(callback: zzdp) { request = request.copy(callback = callback) }

  /**
   * A null value leaves id 8 out of the parcel.
   */
  fun zzc(analyticsInfo: AnalyticsInfo?) { request = request.copy(analyticsInfo = analyticsInfo) }

  fun zzb(discoveryParams: DiscoveryParams) { request = request.copy(discoveryParams = discoveryParams) }

  fun zzd(wakeUpRequest: WakeUpRequest) { request = request.copy(wakeUpRequest = wakeUpRequest) }

  fun zze(): DtdiRequest = request
}
