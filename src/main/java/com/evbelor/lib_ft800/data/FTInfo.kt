/*
 * Carries a name, ip and sn, and implements Parcelable so the three strings can be passed through
 * an Android Parcel. Equality and hashing look only at sn and ip, so two instances that differ
 * only in name compare equal and share a hash. writeToParcel and Creator.createFromParcel must use
 * the same field order: name, ip, sn.
 */
package com.evbelor.lib_ft800.data

import android.os.Parcel
import android.os.Parcelable

class FTInfo constructor(var name: String, var ip: String, var sn: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val info = other as? FTInfo ?: return false
        if (sn == info.sn && ip == info.ip) {
            return true
        }
        // Reached only when sn or ip differ, and Any.equals is identity, so this returns true only
        // for the same instance.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Name is left out so the hash matches equals, and multiplying by 31 keeps swapped values
        // like sn=a, ip=b and sn=b, ip=a apart in most cases.
        return 31 * sn.hashCode() + ip.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)//name
        parcel.writeString(ip)
        parcel.writeString(sn)
    }

    class Creator : Parcelable.Creator<FTInfo> {
        override fun createFromParcel(parcel: Parcel): FTInfo {
            // Reads in the order writeToParcel wrote, and the !! throws if a slot holds null.
            return FTInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FTInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FTInfo> = Creator()
    }

}
