package com.google.android.gms.dtdi.core

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.IBinder
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.HasApiKey
import com.google.android.gms.dtdi.analytics.CorrelationData
import com.google.android.gms.tasks.Task

/** Provides APIs to discover and connect to devices. */
interface DtdiClient : HasApiKey<Api.ApiOptions.NoOptions> {

  /**
   * Allows discovery of a list of devices, and returns an IntentSender to launch the device picker
   * UI.
   *
   * After this intent is launched, apps can use [getDevicesResultFromActivityResult] to
   * extract the result from the intent in their activity.
   *
   * @param deviceFilters list of DeviceFilters to discover.
   * @param allowMultipleDeviceSelection whether to allow the user to select multiple devices.
   * @param wakeupRequest wake up request.
   * @param parentCorrelationData optional correlation data of the parent request.
   * @return a [Task] with an [IntentSender] for launching the requested activity.
   */
  fun createDevicePickerIntent(
    deviceFilters: List<DeviceFilter>,
    allowMultipleDeviceSelection: Boolean,
    wakeupRequest: WakeUpRequest,
    parentCorrelationData: CorrelationData?
  ): Task<IntentSender>

  /**
   * Sends [bytes] on the channel described by [channelInfo] to the device identified by [token].
   */
  fun sendPayload(channelInfo: ChannelInfo, token: IBinder, bytes: ByteArray): Task<Void?>

  /**
   * Registers [onPayloadReceivedCallback] for the channel described by [channelInfo] on the device
   * identified by [token].
   */
  fun registerPayloadReceiver(
    channelInfo: ChannelInfo, token: IBinder, onPayloadReceivedCallback: OnPayloadReceivedCallback
  ): Task<Void?>

  /**
   * Allows apps to close the channel. Use [closeDevice] to close the connection to the device.
   *
   * @param channelInfo channel being closed
   * @param token token identifying the device.
   * @param closeReason reason the channel is closed.
   */
  fun closeConnection(channelInfo: ChannelInfo, token: IBinder, closeReason: String?): Task<Void?>

  /** Allows apps to disconnect and close the connection to the device. */
  fun closeDevice(token: IBinder): Task<Void?>

  /** Submits [request] to the API. */
  fun zza(request: zzj): Task<PackageConfiguration>

  /**
   * Helper for the activity result of the intent returned by createDevicePickerIntent.
   */
  companion object {

    /**
     * Gets the [GetDevicesResult] from the result of createDevicePickerIntent.
     *
     * @param resultCode result code passed from the `android.app.Activity` infrastructure.
     * @param resultData result data passed from the `android.app.Activity` infrastructure.
     * @return populated [GetDevicesResult] or null if the result code is not OK or the extra is
     *   missing.
     */
    fun getDevicesResultFromActivityResult(resultCode: Int, resultData: Intent): GetDevicesResult? {
      // Cancelled or failed picker results yield null rather than a partial result.
      if (resultCode != Activity.RESULT_OK) {
        return null
      }
      // The extra key must match the one the picker activity writes; a missing or differently
      // typed extra also yields null.
      val intentExtra = resultData.getParcelableExtra<GetDevicesResult>("com.google.android.gms.dtdi.discovery.DEVICES")
      return intentExtra
    }

  }
}
