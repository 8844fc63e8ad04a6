/*
 * Holds analytics identifiers: a millisecond count, a correlation id, a local ephemeral device id,
 * a regenerated flag and an optional parent correlation id. It carries them across process
 * boundaries as a SafeParcelable. Each constructor parameter has a numbered field id that
 * writeToParcel repeats, and the companion's CREATOR rebuilds instances from a parcel. Three
 * values are byte arrays, so equals and hashCode compare array contents rather than references.
 * The Builder collects values one at a time and checks the required ones only in build.
 */
package com.google.android.gms.dtdi.core

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.ReflectedParcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

@SafeParcelable.Class(creator = "AnalyticsInfoCreator")
class AnalyticsInfo @SafeParcelable.Constructor constructor(
    @field:SafeParcelable.Field(id = 1, getter = "getGenesisMillis") @param:SafeParcelable.Param(id = 1) val genesisMillis: Long,
    @field:SafeParcelable.Field(id = 2, getter = "getCorrelationId") @param:SafeParcelable.Param(id = 2) val correlationId: ByteArray,
    @field:SafeParcelable.Field(
        id = 3, getter = "getLocalEphemeralDeviceId"
    ) @param:SafeParcelable.Param(id = 3) val localEphemeralDeviceId: ByteArray,
    @field:SafeParcelable.Field(id = 4, getter = "getRegenerated") @param:SafeParcelable.Param(id = 4) val regenerated: Boolean,
    @field:SafeParcelable.Field(
        id = 5, getter = "getParentCorrelationId"
    ) @param:SafeParcelable.Param(id = 5) val parentCorrelationId: ByteArray?,
) : AbstractSafeParcelable(), ReflectedParcelable {
    /**
     * Checks the same five values that hashCode folds and returns false at the first mismatch, so
     * two instances read from separate parcels with the same bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AnalyticsInfo) {
            return false
        }

        if (genesisMillis != other.genesisMillis) {
            return false
        }

        if (!correlationId.contentEquals(other.correlationId)) {
            return false
        }

        if (!localEphemeralDeviceId.contentEquals(other.localEphemeralDeviceId)) {
            return false
        }

        if (regenerated != other.regenerated) {
            return false
        }

        // Two null parent ids count as equal, while exactly one null counts as different.
        if (parentCorrelationId != null) {
            val theirId = other.parentCorrelationId ?: return false
            if (!parentCorrelationId.contentEquals(theirId)) {
                return false
            }
        } else if (other.parentCorrelationId != null) {
            return false
        }

        return true
    }

    /**
     * Uses a 31-multiplier fold that hashes arrays by content, so instances that equals accepts
     * hash alike; a null parent id contributes 0.
     */
    override fun hashCode(): Int {
        var result = genesisMillis.hashCode()
        result = 31 * result + correlationId.contentHashCode()
        result = 31 * result + localEphemeralDeviceId.contentHashCode()
        result = 31 * result + regenerated.hashCode()
        result = 31 * result + (parentCorrelationId?.contentHashCode() ?: 0)
        return result
    }

    class Builder {
        private var genesisMillis: Long? = null
        private var correlationId: ByteArray? = null
        private var localEphemeralDeviceId: ByteArray? = null
        private var regenerated: Boolean? = null
        private var parentCorrelationId: ByteArray? = null

        fun setGenesisMillis(genesisMillis: Long) = apply { this.genesisMillis = genesisMillis }

        fun setCorrelationId(correlationId: ByteArray) = apply { this.correlationId = correlationId }

        fun setLocalEphemeralDeviceId(localEphemeralDeviceId: ByteArray) =
            apply { this.localEphemeralDeviceId = localEphemeralDeviceId }

        fun setRegenerated(regenerated: Boolean) = apply { this.regenerated = regenerated }

        fun setParentCorrelationId(parentCorrelationId: ByteArray) = apply { this.parentCorrelationId = parentCorrelationId }

        fun build(): AnalyticsInfo {
            val parentCorrelationId = parentCorrelationId
            // If any of the four required values is unset, error throws IllegalStateException; the
            // parent id is the only value that may stay null.
            return AnalyticsInfo(
                genesisMillis ?: error("Required value was null."),
                correlationId ?: error("Required value was null."),
                localEphemeralDeviceId ?: error("Required value was null."),
                regenerated ?: error("Required value was null."),
                parentCorrelationId
            )
        }
    }

    /**
     * The ids here must match the constructor's parameter ids. The header is opened first and
     * finished last so it records the object's length. A null parent id with writeNull false
     * leaves field 5 out of the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
        SafeParcelWriter.writeLong(dest, 1, genesisMillis)
        SafeParcelWriter.writeByteArray(dest, 2, correlationId, false)
        SafeParcelWriter.writeByteArray(dest, 3, localEphemeralDeviceId, false)
        SafeParcelWriter.writeBoolean(dest, 4, regenerated)
        SafeParcelWriter.writeByteArray(dest, 5, parentCorrelationId, false)
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsInfo> = AnalyticsInfoCreator()
    }
}
