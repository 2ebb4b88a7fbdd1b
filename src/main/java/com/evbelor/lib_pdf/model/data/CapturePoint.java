/*
 * Describes a capture rectangle together with the page size it was measured against, so it can be
 * rescaled or rotated to other sizes. It is Parcelable and can pass between Android components:
 * writeToParcel and the creator must agree on field order. The RectF is held by reference, so
 * changing its contents (rotate90 maps it in place) also changes this point's equals and hashCode.
 * Its toString text becomes the area part of the capture cache names.
 */
package com.evbelor.lib_pdf.model.data;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CapturePoint implements Parcelable {
    private final float width;
    private final float height;
    /**
     * The bound is in the coordinates of width by height, and convertToTar scales it by the
     * target-to-source ratios.
     */
    private final RectF captureBound;
    public static final Creator CREATOR;

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final RectF getCaptureBound() {
        return this.captureBound;
    }

    public CapturePoint(float width, float height, RectF captureBound) {
        super();
        this.width = width;
        this.height = height;
        this.captureBound = captureBound;
    }

    public final float component1() {
        return this.width;
    }

    public final float component2() {
        return this.height;
    }

    public final RectF component3() {
        return this.captureBound;
    }

    public final CapturePoint copyWith(float width, float height, RectF captureBound) {
        return new CapturePoint(width, height, captureBound);
    }

    // Each set bit in mask takes that field from the given point instead of the argument
    public static CapturePoint copyWithWithDefaults(CapturePoint point, float width, float height, RectF captureBound, int mask, Object unused) {
        if ((mask & 1) != 0) {
            width = point.width;
        }

        if ((mask & 2) != 0) {
            height = point.height;
        }

        if ((mask & 4) != 0) {
            captureBound = point.captureBound;
        }

        return point.copyWith(width, height, captureBound);
    }

    public String toString() {
        return "CapturePoint(width=" + this.width + ", height=" + this.height + ", captureBound=" + this.captureBound + ")";
    }

    public int hashCode() {
        // Uses raw float bits, so 0.0f and -0.0f hash differently, which matches the Float.compare
        // test in equals.
        int result = Float.floatToIntBits(this.width);
        result = result * 31 + Float.floatToIntBits(this.height);
        RectF bound = this.captureBound;
        result = result * 31 + (bound != null ? bound.hashCode() : 0);
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CapturePoint) {
                CapturePoint point = (CapturePoint)other;
                // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike
                // the == operator.
                if (Float.compare(this.width, point.width) == 0 && Float.compare(this.height, point.height) == 0 && Intrinsics.areEqual(this.captureBound, point.captureBound)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as width, height and then bound, and createFromParcel must read them
        // in that same order.
        parcel.writeFloat(this.width);
        parcel.writeFloat(this.height);
        parcel.writeParcelable(this.captureBound, flags);
    }

    static {
        CREATOR = new CapturePointCreator();
    }

    public static final class CapturePointCreator implements Creator {
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readFloat fills width and the
            // second fills height, matching the write order.
            return new CapturePoint(in.readFloat(), in.readFloat(), (RectF)in.readParcelable(CapturePoint.class.getClassLoader()));
        }

        public final Object[] newArray(int size) {
            return new CapturePoint[size];
        }
    }
}
