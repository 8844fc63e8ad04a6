/*
 * Reads the installed com.google.android.gms package once, at construction, into a zzbv value.
 * That value holds the package's version code and a number parsed from group 2 of
 * AnalyticsLogger's pattern applied to the version name. Each decorate call attaches the value to
 * a zzam log, first adding the caller's SDK version when client info is given.
 */
package com.google.android.gms.dtdi.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.common.wrappers.Wrappers
import com.google.android.gms.internal.dtdi.zzam
import com.google.android.gms.internal.dtdi.zzbu
import com.google.android.gms.internal.dtdi.zzbv
import com.google.android.gms.internal.dtdi.zzcd

/**
 * Log decorator which provides version information of the Google Play services package and the
 * caller's SDK version.
 */
internal class PackageLogDecorator
/**
 * Create an instance.
 *
 * @param context Context to use.
 */ internal constructor(private val context: Context) : LogDecorator {

    private val gmsVersionInfo: zzbv?

    init {
        gmsVersionInfo = try {
            val gmsPackageInfo = Wrappers.packageManager(context).getPackageInfo("com.google.android.gms", 0)
            val builder = zzcd.zza(zzbv.zza())
            builder.zzd(gmsPackageInfo.versionCode.toLong())
            // Stays -1 when the version name is null, the pattern finds no match, group 2 is
            // absent, or its text is not a valid Long.
            var changelist:Long = -1L

            val versionNameString = gmsPackageInfo.versionName
            if (versionNameString != null) {
                val matcher = AnalyticsLogger.getLogEventPattern().matcher(versionNameString)
                if (matcher.find()) {
                    matcher.group(2)?.let {
                        try {
                            changelist = it.toLong()
                        } catch (e: NumberFormatException) {
                        }
                    }
                }
            }

            builder.zzc(changelist)
            builder.zza()
        } catch (e: PackageManager.NameNotFoundException) {
            // With the package missing, the field becomes null and decorate then adds nothing to
            // any log.
            Log.w("AnalyticsLogger", "Could not find package info for package: com.google.android.gms")
            null
        }
    }

    fun decorate(log: zzam, info: ClientInfo?) {
        var versionInfo = gmsVersionInfo
        if (versionInfo != null) {
            if (info != null) {
                // Adds the caller's SDK version, limited to 14 characters.
                val builder = zzcd.zza(versionInfo.zzt())
                builder.zzb(info.dtdiSdkVersionCode.take(14))
                versionInfo = builder.zza()
            }
            log.zzh(versionInfo)
        }
    }
}
