/*
 * Carries a list of integers (apiSurfaces) and a callback binder to the service as a
 * SafeParcelable. writeToParcel writes them as fields 1 and 2, and
 * PackageConfigurationParamsCreator, exposed as CREATOR, reads them back by the same ids.
 */
package com.google.android.gms.internal.dtdi

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import java.util.ArrayList

/** Configuration of a package.  */
@SafeParcelable.Class(creator = "PackageConfigurationParamsCreator")
class PackageConfigurationParams @SafeParcelable.Constructor constructor(
    @field:SafeParcelable.Field(id = 1, getter = "getApiSurfaces") @param:SafeParcelable.Param(id = 1) val apiSurfaces: ArrayList<Int?>,
    @field:SafeParcelable.Field(id = 2, getter = "getCallback") @param:SafeParcelable.Param(id = 2) val callback: IBinder
) : AbstractSafeParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val dest_ = SafeParcelWriter.beginObjectHeader(dest)
        SafeParcelWriter.writeIntegerList(dest, 1, apiSurfaces, false)
        // An IBinder is written as a live reference rather than as data, so the receiving process
        // can call back into this one through callback.
        SafeParcelWriter.writeIBinder(dest, 2, callback, false)
        SafeParcelWriter.finishObjectHeader(dest, dest_)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PackageConfigurationParams> = PackageConfigurationParamsCreator()
    }
}
