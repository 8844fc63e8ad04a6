package com.google.android.gms.dtdi.analytics

import android.os.SystemClock
import com.google.android.gms.dtdi.core.AnalyticsInfo
import com.google.android.gms.internal.dtdi.zzen
import java.util.concurrent.TimeUnit

/**
 * A thread-safe holder of the session identifiers and their genesis time.
 *
 * When the ids are regenerated, the genesis time is set to the current time.
 */
class CorrelationData
  private constructor(
    private var currentIdentifiers: Identifiers,
    private val clock: zzen,
    private var genesisMillis: Long = SystemClock.elapsedRealtime(),
  ) {
    // Guards both currentIdentifiers and genesisMillis so they are always read and replaced
    // together.
    private val lock: Object

    init {
      this.lock = Object()
    }

    /**
     * Returns a snapshot of the current identifiers and genesis time as [AnalyticsInfo].
     */
    val analyticsInfo: AnalyticsInfo
      get() {
        // Reading identifiers here may itself regenerate them, so the snapshot always reflects an
        // up-to-date session.
        synchronized(lock) {
          return Companion.getAnalyticsInfo(
            identifiers,
            genesisMillis,
          )
        }
      }

    /** Returns identifiers, updating if needed. */
    val identifiers: Identifiers
      get() = getIdentifiersWithAge().first

    /** Returns identifiers and their age. */
    fun getIdentifiersWithAge(): Pair<Identifiers, Long> {
      synchronized(lock) {
        val now = SystemClock.elapsedRealtime()
        // Ids older than 24 hours are replaced on first read, e.g. genesis 0 and now 86,400,000
        // triggers regeneration.
        if (genesisMillis <= now - Companion.regenerateIntervalMillis) {
          genesisMillis = now
          currentIdentifiers = currentIdentifiers.regenerate()
        }
        // The age is measured from the possibly reset genesis, so right after regeneration it is
        // zero.
        return Pair(currentIdentifiers, now - genesisMillis)
      }
    }

    fun getClock(): zzen = clock

    companion object {
      private val DEFAULT_CLOCK = zzen()

      // 24 hours
      private val regenerateIntervalMillis = TimeUnit.HOURS.toMillis(24)

      /**
       * Rebuilds correlation data from analytics info using the given clock.
       */
      fun fromAnalyticsInfoAndClock(
        analyticsInfo: AnalyticsInfo,
        clock: zzen,
      ): CorrelationData {
        return CorrelationData(
          Identifiers(
            parentCorrelationId =
              if (analyticsInfo.parentCorrelationId != null) {
                Identifiers.OpaqueId(analyticsInfo.parentCorrelationId)
              } else {
                null
              },
            correlationId = Identifiers.OpaqueId(analyticsInfo.correlationId),
            ephemeralDeviceId =
              Identifiers.OpaqueId(
                analyticsInfo.localEphemeralDeviceId,
              ),
            regenerated = analyticsInfo.regenerated,
          ),
          clock,
          analyticsInfo.genesisMillis,
        )
      }

      /**
       * Creates correlation data with fresh identifiers and the given clock.
       */
      fun newWithClock(clock: zzen): CorrelationData {
        return CorrelationData(
          Identifiers(
            parentCorrelationId = null,
            correlationId = Identifiers.generateOpaqueId(null),
            ephemeralDeviceId = Identifiers.generateOpaqueId(null),
            regenerated = false,
          ),
          clock,
          // We keep the default genesis millis to start ticking from now.
        )
      }

      /**
       * Builds correlation data from [AnalyticsInfo] using the default clock.
       */
      fun createFromAnalyticsInfo(analyticsInfo: AnalyticsInfo): CorrelationData {
        return fromAnalyticsInfoAndClock(analyticsInfo, DEFAULT_CLOCK)
      }

      /** Creates new correlation data using the default clock. */
      fun createNew(): CorrelationData {
        return newWithClock(DEFAULT_CLOCK)
      }

      /** Builds analyticsInfo from identifiers and their genesis time. */
      private fun getAnalyticsInfo(
        identifiers: Identifiers,
        tickStart: Long,
      ): AnalyticsInfo {
        val builder = AnalyticsInfo.Builder()
        builder.setCorrelationId(identifiers.correlationId.toByteArray())
        builder.setLocalEphemeralDeviceId(identifiers.ephemeralDeviceId.toByteArray())
        builder.setRegenerated(identifiers.regenerated)
        builder.setGenesisMillis(tickStart)
        if (identifiers.parentCorrelationId != null) {
          builder.setParentCorrelationId(identifiers.parentCorrelationId.toByteArray())
        }
        return builder.build()
      }

      /** Retrieves Parent CorrelationData from its child. */
      fun createParentFromChild(childCorrelationData: CorrelationData): CorrelationData {
        // Reading the child first may regenerate it; a regenerated child has no parent and falls
        // through to a fresh session.
        val (identifiers, elapsedMillis) = childCorrelationData.getIdentifiersWithAge()
        val possiblyParentId = identifiers.parentCorrelationId
        if (possiblyParentId == null) {
          // Without a parent id, fresh correlation data is started instead.
          return newWithClock(
            childCorrelationData.getClock(),
          )
        }
        val regenerated = identifiers.regenerated
        val clock = childCorrelationData.getClock()
        val analyticsInfoBuilder = AnalyticsInfo.Builder()
        // Back-dates genesis by the child's age so the parent expires at the same moment as the
        // child.
        analyticsInfoBuilder.setGenesisMillis(SystemClock.elapsedRealtime() - elapsedMillis)
        analyticsInfoBuilder.setRegenerated(regenerated)
        analyticsInfoBuilder.setCorrelationId(possiblyParentId.toByteArray())
        // The parent gets a new ephemeral device id, not the child's, and no parent of its own.
        analyticsInfoBuilder.setLocalEphemeralDeviceId(Identifiers.generateOpaqueId(null).toByteArray())

        return fromAnalyticsInfoAndClock(analyticsInfoBuilder.build(), clock)
      }
    }
  }
