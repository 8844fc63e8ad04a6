/*
 * Carries one IBinder token through safe-parcel serialization as field 1 of an object header. It
 * also gives the wrapper value semantics that depend on the token alone.
 */
package com.google.android.gms.dtdi.core

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

/**
 * Wrap an [IBinder] token object in a [Parcelable] so other parcelables can include this class as a
 * member. Parcelable classes can only use subclasses of parcelables.
 */
@SafeParcelable.Class(creator = "TokenWrapperCreator")
internal class TokenWrapper @SafeParcelable.Constructor constructor(
    @SafeParcelable.Param(id = 1)
    @SafeParcelable.Field(getter = "getToken", id =  1)
    val token: IBinder
) : AbstractSafeParcelable() {

    /**
     * beginObjectHeader returns the header position that finishObjectHeader needs to record the
     * written length. Field id 1 must match the annotations so the generated creator reads the
     * token back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest)
        SafeParcelWriter.writeIBinder(dest, 1, token, false)
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader)
    }

    /**
     * Two wrappers are equal exactly when their tokens are equal. This keeps equals consistent
     * with hashCode, which also depends only on token.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenWrapper) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        return token.hashCode()
    }

    override fun toString(): String {
        return "TokenWrapper(token=$token)"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TokenWrapper> = TokenWrapperCreator()
    }
}
