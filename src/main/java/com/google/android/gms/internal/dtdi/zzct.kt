/*
 * Supplies the Api client builder that creates DtdiGmsClient instances for this API, so each
 * client depends only on context, looper, settings and the two listeners.
 */
package com.google.android.gms.internal.dtdi

import android.content.Context
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings

/**
 * The client ignores options (NoOptions) and builds a DtdiGmsClient from the context, looper, settings and
 * both listeners.
 */
internal class zzct :
    Api.AbstractClientBuilder<DtdiGmsClient, Api.ApiOptions.NoOptions>() {

  override fun buildClient(
      context: Context,
      looper: Looper,
      commonSettings: ClientSettings,
      options: Api.ApiOptions.NoOptions?,
      connectedListener: ConnectionCallbacks,
      connectionFailedListener: OnConnectionFailedListener,
  ): DtdiGmsClient {
    // A new client is constructed on every call, and the builder keeps no state of its own between
    // calls.
    return DtdiGmsClient(
        context, looper, commonSettings, connectedListener, connectionFailedListener)
  }
}
