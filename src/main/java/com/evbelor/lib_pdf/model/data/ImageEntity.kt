/*
 * Holds one page's image-processing state (source, capture and result paths, capture point, angle
 * and process method) and makes it Parcelable so it can be passed between Android components. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, so a change
 * to one must be mirrored in the other. The @Volatile fields can be updated by one thread and read
 * by another.
 */
package com.evbelor.lib_pdf.model.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 处理图片
 */
data class ImageEntity(
    val pageNow: Int,
    @Volatile var hasImageElement: Boolean = true,
    @Volatile var sourceBgPath: String? = null,
    @Volatile var sourceForPath: String? = null,
    @Volatile var captureBgPath: String? = null,
    @Volatile var captureForPath: String? = null,
    @Volatile var captureResultPath: String? = null,
    @Volatile var resultPath: String? = null,
    @Volatile var capturePoint: CapturePoint? = null,
    @Volatile var angle: Float = 0f,
    var processMethod: ProcessMethod
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // A leading 1 means a CapturePoint follows, and 0 means it was null.
            CapturePoint.CREATOR.createFromParcel(parcel) as CapturePoint
        } else {
            null
        },
        parcel.readFloat(),
        ProcessMethod.CREATOR.createFromParcel(parcel) as ProcessMethod
    )

    /**
     * This leaves all paths and capturePoint null, and angle 0.
     */
    constructor(pageNow: Int, processMethod: ProcessMethod) : this(pageNow = pageNow, hasImageElement = true, processMethod = processMethod)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageNow)
        // The Boolean is stored as 1 or 0 and read back as != 0.
        parcel.writeInt(if (hasImageElement) 1 else 0)
        parcel.writeString(sourceBgPath)
        parcel.writeString(sourceForPath)
        parcel.writeString(captureBgPath)
        parcel.writeString(captureForPath)
        parcel.writeString(captureResultPath)
        parcel.writeString(resultPath)
        capturePoint?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeFloat(angle)
        // processMethod is not nullable, so it is written last with no presence flag.
        processMethod.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through this companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ImageEntity>{
        override fun createFromParcel(parcel: Parcel): ImageEntity {
            return ImageEntity(parcel)
        }

        override fun newArray(size: Int): Array<ImageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
