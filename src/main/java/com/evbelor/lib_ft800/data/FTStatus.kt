/*
 * A Parcelable status made of an integer code, a list of ErrorCode values and an idle integer. The
 * list is written as a count followed by each enum's name, and Creator rebuilds it by looking up
 * each name with ErrorCode.valueOf. The writer and the reader must keep the order code, size,
 * names, idle.
 */
package com.evbelor.lib_ft800.data

import android.os.Parcel
import android.os.Parcelable

import com.evbelor.lib_ft800.config.ErrorCode

data class FTStatus(val code: Int, val list: List<ErrorCode>, val idle: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.code)
        parcel.writeInt(this.list.size)
        // Names are written rather than ordinals, so reading depends only on ErrorCode still
        // having constants with those names.
        list.forEach { parcel.writeString(it.name) }
        parcel.writeInt(this.idle)
    }

    class Creator : Parcelable.Creator<FTStatus> {
        override fun createFromParcel(parcel: Parcel): FTStatus {
            val code = parcel.readInt()
            val listSize = parcel.readInt()
            // Presized to the stored count, and an empty list reads back as size 0 with the loop
            // never running.
            val list = ArrayList<ErrorCode>(listSize)
            repeat(listSize) {
                // valueOf throws IllegalArgumentException for a name that is not an ErrorCode
                // constant, which aborts the whole read.
                list.add(ErrorCode.valueOf(parcel.readString()!!))
            }
            val idle = parcel.readInt()
            return FTStatus(code, list, idle)

        }

        override fun newArray(size: Int): Array<FTStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FTStatus> = Creator()
    }

}
