/*
 * Turns caller-typed events into log protos enriched with client, correlation and device details.
 * log() asks the configuration strategy for its logging configuration and attaches a
 * LogUploadListener carrying the event, correlation data and client info, with failures also
 * passed to LoggingFailureListener. buildEvent converts an event through the stored creator
 * lambda, then adds client package details, user type, correlation identifiers, optional battery
 * state and package decoration, in that order. The battery and package decorators are fixed once
 * at construction.
 */
package com.google.android.gms.dtdi.analytics

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import com.google.android.gms.internal.dtdi.zzam
import com.google.android.gms.internal.dtdi.zzan
import com.google.android.gms.internal.dtdi.zzu
import java.util.regex.Pattern

/**
 * Class to govern encoding and decoding between Log object and Message Lite.
 *
 * @param <LogProtoT>: The specific log.
 */
class AnalyticsLogger<LogProtoT> private constructor(
  context: Context,
  private val logCreator: (LogProtoT) -> zzan,
  private val loggingConfigurationStrategy: LoggingConfigurationStrategy,
  private val loggerTransport: LoggerTransport,
  private val userType: Int,
) {
  /**
   * Null below API 26 or when no BatteryManager service is returned; buildEvent then leaves
   * battery state out.
   */
  private val batteryMonitor: LogDecorator?
  private val clientInfoEnricher: LogDecorator

  init {
    batteryMonitor =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.getSystemService(BatteryManager::class.java)?.let(::BatteryLogDecorator)
      } else {
        null
      }

    clientInfoEnricher = PackageLogDecorator(context)
  }

  /**
   * Codes start at 1; only the Int value is kept, and buildEvent writes it into every event.
   */
  enum class AnalyticsUserType(private val value: Int) {
    USER_TYPE_UNKNOWN(1),
    USER_TYPE_PROD(2),
    USER_TYPE_MOBLY(3),
    USER_TYPE_TESTER(4)
    ;

    fun getValue(): Int = value
  }

  /**
   * No proto is built here; the event and its context go to the completion listener, which runs
   * once the configuration task ends.
   */
  fun log(
    event: LogProtoT,
    correlationData: CorrelationData,
    clientInfo: ClientInfo?,
  ) {
    loggingConfigurationStrategy
      .getLoggingConfiguration()
      .addOnCompleteListener(LogUploadListener(this, event, correlationData, clientInfo))
      .addOnFailureListener(LoggingFailureListener)
  }

  companion object {
    const val DTDI_LOG_SOURCE = "DTDI"
    /**
     * Group 1 takes digits after an optional "eng-" prefix, group 2 the lazy text up to the next
     * '-', ')' or '$'; for example "(eng-123-abc)" gives "123" and "abc".
     */
    private val logEventPattern: Pattern = Pattern.compile("\\((?:eng-)?(\\d+)-(.+?)[-)$]")

    /**
     * Creates an instance of the analytics logger.
     *
     * @param <T> The type of the specific log.
     */
    fun <T> create(
      context: Context,
      logCreator: (T) -> ByteArray,
      loggingConfigurationStrategy: LoggingConfigurationStrategy,
      loggerTransport: LoggerTransport,
      userType: AnalyticsUserType,
    ): AnalyticsLogger<T> {
      // The byte-producing creator is wrapped in LogParsingLambda so the stored creator yields a
      // zzan, and the enum is reduced to its Int code.
      return AnalyticsLogger<T>(
        context,
        LogParsingLambda(logCreator),
        loggingConfigurationStrategy,
        loggerTransport,
        userType.getValue(),
      )
    }

    /**
     * Returns the loggerTransport object used by this instance of analytics logger.
     */
    @JvmStatic
    fun getLoggerTransport(logger: AnalyticsLogger<*>): LoggerTransport {
      return logger.loggerTransport
    }

    /**
     * Returns the pattern used by the analytics logger.
     */
    @JvmStatic
    fun getLogEventPattern(): Pattern = logEventPattern

    /**
     * Converts a log event into the log proto, adding client, correlation and battery details.
     */
    @JvmStatic
    fun buildEvent(
      logger: AnalyticsLogger<*>,
      log: Any?,
      correlationInfo: CorrelationData,
      clientInfo: ClientInfo?,
    ): zzan {
      // The cast lets an Any? reach the creator; a log of the wrong type can fail inside the
      // lambda.
      @Suppress("UNCHECKED_CAST")
      val logBuilder = (logger as AnalyticsLogger<Any?>).logCreator(log).zzt()

      // Without client info, package name, version and build type stay unset.
      if (clientInfo != null) {
        logBuilder.zzb(clientInfo.clientPackageName)
        logBuilder.zzc(clientInfo.clientPackageVersion)
        val buildType =
          com.google.android.gms.internal.dtdi.zzd.zza(clientInfo.clientPackageBuildType)
        // An unknown build type is left unset rather than written.
        if (buildType != BuildTypes.BUILD_TYPE_UNKNOWN) {
          logBuilder.zzi(buildType)
        }
      }

      logBuilder.zzj(logger.userType)
      // Read once, because each read of identifiers may regenerate them after 24 hours; one
      // snapshot keeps ids and the regenerated flag consistent.
      val identifiers = correlationInfo.identifiers
      if (identifiers.parentCorrelationId != null) {
        logBuilder.zzg(identifiers.parentCorrelationId.toByteString())
      }
      logBuilder.zzd(identifiers.correlationId.toByteString())
      logBuilder.zze(identifiers.ephemeralDeviceId.toByteString())
      logBuilder.zzf(identifiers.regenerated)

      val batteryLogDecorator = logger.batteryMonitor
      if (batteryLogDecorator != null) {
        // The cast holds because init only ever assigns a BatteryLogDecorator.
        val batteryDecorator =
          batteryLogDecorator as BatteryLogDecorator
        val batteryManager = batteryDecorator.batteryManager
        val batteryStateBuilder = zzu.zza()
        batteryStateBuilder.zza(
          batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY),
        )

        val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
        // Full, charging and not-charging statuses give true; discharging or unknown give false.
        batteryStateBuilder.zzb(
          status == BatteryManager.BATTERY_STATUS_FULL ||
            status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_NOT_CHARGING,
        )

        logBuilder.zza(batteryStateBuilder.zzp())
      }

      (logger.clientInfoEnricher as PackageLogDecorator).decorate(logBuilder, clientInfo)

      // Built only after the package decorator has run, so its changes, made even when clientInfo
      // is null, are included.
      return logBuilder.zzp()
    }
  }
}
