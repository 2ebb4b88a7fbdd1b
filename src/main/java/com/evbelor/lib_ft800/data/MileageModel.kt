/*
 * A Parcelable record of a start and an end consumable number together with a start and an end
 * mileage. writeToParcel emits the two strings and then the two longs, and Creator reads them back
 * in that same order, so reordering either side would put values into the wrong fields.
 */
package com.evbelor.lib_ft800.data

import android.os.Parcel
import android.os.Parcelable

data class MileageModel(
    val startConsumableNo: String,
    val endConsumableNo: String,
    val startMileage: Long,
    val endMileage: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startConsumableNo)
        parcel.writeString(endConsumableNo)
        parcel.writeLong(startMileage)
        parcel.writeLong(endMileage)
    }

    class Creator : Parcelable.Creator<MileageModel> {
        override fun createFromParcel(parcel: Parcel): MileageModel {
            // The !! throws if a string slot holds null.
            return MileageModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MileageModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MileageModel> = Creator()
    }

}
