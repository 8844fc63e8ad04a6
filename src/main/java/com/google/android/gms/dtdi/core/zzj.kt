package com.google.android.gms.dtdi.core

/**
 * A container for a list of api surfaces.
 *
 * @property apiSurfaces list of api surface values
 */
class zzj(val apiSurfaces: List<@JvmSuppressWildcards Int>)
