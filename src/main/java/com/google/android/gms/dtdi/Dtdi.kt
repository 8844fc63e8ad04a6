package com.google.android.gms.dtdi

import android.app.Activity
import android.content.Context
import com.google.android.gms.dtdi.core.DtdiClient
import com.google.android.gms.internal.dtdi.DtdiClientImpl

/**
 * The root entry to instantiating a [DtdiClient].
 *
 * See [DtdiClient] for usage.
 */
class Dtdi private constructor() {
  companion object {
    /** Returns a DtdiClient bound to the provided context. */
    @JvmStatic
    fun getClient(context: Context): DtdiClient {
      // Each call builds a new client from this context; no instance is cached or shared between
      // calls.
      return DtdiClientImpl(context)
    }

    /** Returns a DtdiClient bound to the provided Activity. */
    @JvmStatic
    fun getClient(activity: Activity): DtdiClient {
      // The Activity overload gives the client an Activity to work with instead of a plain
      // context.
      return DtdiClientImpl(activity)
    }
  }
}
