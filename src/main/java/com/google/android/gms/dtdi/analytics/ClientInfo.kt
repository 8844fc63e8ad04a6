/*
 * Describes a client package for analytics: name, version, build type and SDK version.
 * fromPackageName reads these from the package manager with meta-data, shortening free-form
 * strings, and returns null when the name is null or the package is not found.
 */
package com.google.android.gms.dtdi.analytics

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.google.android.gms.common.wrappers.Wrappers

class ClientInfo constructor(
  val clientPackageName: String,
  val clientPackageVersion: String,
  @BuildTypes val clientPackageBuildType: Int,
  val dtdiSdkVersionCode: String,
) {

  companion object {
    /**
     * Utility function to retrieve client info for a given package.
     *
     * If the supplied packageName does not match an actual package, the result will be null.
     */
    fun fromPackageName(
      context: Context,
      packageName: String?,
    ): ClientInfo? {
      if (packageName == null) return null
      val appContext: Context = context.applicationContext
      val packageInfo: PackageInfo? =
        try {
          // A missing package is logged at debug level and yields null rather than an exception.
          Wrappers.packageManager(appContext).getPackageInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
          Log.d("ClientInfo", "unable to get client info for package \"$packageName\"")
          null
        }
      val appInfo: ApplicationInfo? = packageInfo?.applicationInfo
      if (packageInfo == null) return null
      val metaData: Bundle? = appInfo?.metaData

      // Versions are cut to 20 characters, and a missing versionName becomes an empty string.
      val clientVersion =
        packageInfo.versionName?.take(
          20,
        ) ?: ""

      // Debuggable packages count as debug builds
      val clientBuildType =
        if (packageInfo.applicationInfo.flags.and(ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
          BuildTypes.BUILD_TYPE_DEBUG
        } else {
          BuildTypes.BUILD_TYPE_PROD
        }

      // Stays empty unless the meta-data holds the SDK version name key; a present value keeps at
      // most 14 characters.
      var dtdiSdkVersionCode = ""
      if (metaData != null) {
        val s = metaData.getString("com.google.ambient.dtdi.SDK_VERSION_NAME")
        if (s != null) {
          dtdiSdkVersionCode = s.take(14)
        }
      }

      // Build type here is always debug or prod, never unknown, so buildEvent always writes it.
      return ClientInfo(packageName, clientVersion, clientBuildType, dtdiSdkVersionCode)
    }
  }
}
