package com.google.android.gms.dtdi.analytics

/**
 * Receives each finished event as serialized proto bytes.
 */
interface LoggerTransport {
  /**
   * Sends a serialized log.
   *
   * @param log : Byte array of serialized Proto (log)
   */
  fun send(log: ByteArray)
}
