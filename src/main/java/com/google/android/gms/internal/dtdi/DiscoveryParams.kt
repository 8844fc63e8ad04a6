/*
 * Carries a set of device filters and a multiple-selection flag to the service as a
 * SafeParcelable. writeToParcel stores them under field ids 1 and 2, and the generated
 * DiscoveryParamsCreator, exposed as CREATOR, reads them back by the same ids.
 */
package com.google.android.gms.internal.dtdi

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.dtdi.core.DeviceFilter

/** Parameters for discovery.  */
@SafeParcelable.Class(creator = "DiscoveryParamsCreator")
class DiscoveryParams @SafeParcelable.Constructor constructor(
    @field:SafeParcelable.Field(id = 1, getter = "getFilters") @param:SafeParcelable.Param(id = 1) private val filters: Array<DeviceFilter>,
    @field:SafeParcelable.Field(id = 2, getter = "getAllowMultipleSelection") @param:SafeParcelable.Param(id = 2) private val allowMultipleSelection: Boolean
) : AbstractSafeParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val dest_ = SafeParcelWriter.beginObjectHeader(dest)
        // These ids must match the @Field ids on the constructor, and every field must be written
        // between beginObjectHeader and finishObjectHeader, which records the object's written
        // length.
        SafeParcelWriter.writeTypedArray(dest, 1, filters, flags, false)
        SafeParcelWriter.writeBoolean(dest, 2, allowMultipleSelection)
        SafeParcelWriter.finishObjectHeader(dest, dest_)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoveryParams> = DiscoveryParamsCreator()
    }
}
