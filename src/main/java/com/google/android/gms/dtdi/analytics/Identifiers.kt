package com.google.android.gms.dtdi.analytics

import com.google.android.gms.internal.dtdi.zzff
import java.nio.ByteBuffer
import java.util.UUID

/** Given identifiers for a session. */
data class Identifiers(
  // Cleared when the identifiers are regenerated.
  val parentCorrelationId: OpaqueId?,
  // Renewed when the identifiers are regenerated.
  val correlationId: OpaqueId,
  // Renewed when the identifiers are regenerated.
  val ephemeralDeviceId: OpaqueId,
  // Denotes whether the Identifiers were regenerated.
  val regenerated: Boolean,
) {
  /** Returns a new set of identifiers, based on existing ones with the regenerated bit set. */
  fun regenerate(): Identifiers {
    // Each new id is drawn so that it never equals the id it replaces.
    return Identifiers(
      parentCorrelationId = null,
      correlationId = generateOpaqueId(correlationId),
      ephemeralDeviceId = generateOpaqueId(ephemeralDeviceId),
      regenerated = true,
    )
  }

  /** Variable-width, opaque bytes of a UUID. */
  class OpaqueId(
    private val bytes: ByteArray,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OpaqueId) return false

      if (!bytes.contentEquals(other.bytes)) return false

      return true
    }

    override fun hashCode(): Int {
      return bytes.contentHashCode()
    }

    fun toByteArray(): ByteArray {
      // Returns a copy so callers cannot change the id's bytes.
      return bytes.copyOf(bytes.size)
    }

    fun toByteString(): zzff {
      return zzff.zzm(bytes)
    }

    companion object {
      /**
       * Converts a ByteArray to an opaque id. Performs a defensive copy to ensure immutability of the
       * internal bytes.
       */
      fun fromByteArray(bytes: ByteArray): OpaqueId {
        return OpaqueId(bytes.copyOf(bytes.size))
      }

      /** Converts a ByteString to an opaque id. */
      fun fromByteString(bs: zzff): OpaqueId {
        // Wraps the returned bytes without a further copy, unlike fromByteArray.
        return OpaqueId(bs.zzq())
      }
    }
  }

  companion object {
    fun generateOpaqueId(toExclude: OpaqueId?): OpaqueId {
      // 16 bytes hold the two 64-bit halves of one random UUID.
      val localByteBuffer = ByteBuffer.wrap(ByteArray(16))
      var localOpaqueId: OpaqueId
      do {
        localByteBuffer.clear()
        val localUUID = UUID.randomUUID()
        localByteBuffer.putLong(localUUID.mostSignificantBits)
        localByteBuffer.putLong(localUUID.leastSignificantBits)
        // A new OpaqueId shares this buffer's array, but a new array is wrapped per call, so
        // returned ids never alias.
        localOpaqueId = OpaqueId(localByteBuffer.array())
      } while (localOpaqueId == toExclude)
      return localOpaqueId
    }
  }
}
