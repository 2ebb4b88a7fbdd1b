/*
 * Holds the image processing settings for a capture: a method code from ProcessMethodKt, a numeric
 * value and an enhance flag. CachePathsKt writes all three into the capture result name, and adds
 * the value only for WU. The fields have setters, so an instance can change after creation, and
 * Parcel support carries it between Android components.
 */
package com.evbelor.lib_pdf.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProcessMethod implements Parcelable {
    /**
     * All three fields can be set after creation, and equals and hashCode read them, so changing a
     * ProcessMethod held in a hash set or map breaks later lookups.
     */
    private int method;
    private double value;
    private boolean enhance;
    public static final Creator CREATOR = new ProcessMethodCreator();

    public final int getMethod() {
        return this.method;
    }

    public final double getValue() {
        return this.value;
    }

    public final boolean getEnhance() {
        return this.enhance;
    }

    public final void setMethod(int method) {
        this.method = method;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public final void setEnhance(boolean enhance) {
        this.enhance = enhance;
    }

    public ProcessMethod(int method, double value, boolean enhance) {
        super();
        this.method = method;
        this.value = value;
        this.enhance = enhance;
    }

    // Bits 2 and 4 of mask replace value and enhance with their defaults
    public ProcessMethod(int method, double value, boolean enhance, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is not checked, so method always comes from the argument. Example: mask 6 gives
        // value 0.0 and enhance false no matter what was passed.
        this(method, (mask & 2) != 0 ? 0.0D : value, (mask & 4) != 0 ? false : enhance);
    }

    /**
     * Same as the full constructor with value 0.0 and enhance false.
     */
    public ProcessMethod(int method) {
        this(method, 0.0D, false);
    }

    /**
     * Only value defaults here, to 0.0.
     */
    public ProcessMethod(int method, boolean enhance) {
        this(method, 0.0D, enhance);
    }

    public final int component1() {
        return this.method;
    }

    public final double component2() {
        return this.value;
    }

    public final boolean component3() {
        return this.enhance;
    }

    public final ProcessMethod copyWith(int method, double value, boolean enhance) {
        return new ProcessMethod(method, value, enhance);
    }

    // Each set bit in mask takes that field from the given method instead of the argument
    public static ProcessMethod copyWithWithDefaults(ProcessMethod processMethod, int method, double value, boolean enhance, int mask, Object unused) {
        // Example: mask 2 keeps this value and takes the given method and enhance flag.
        if ((mask & 1) != 0) {
            method = processMethod.method;
        }

        if ((mask & 2) != 0) {
            value = processMethod.value;
        }

        if ((mask & 4) != 0) {
            enhance = processMethod.enhance;
        }

        return processMethod.copyWith(method, value, enhance);
    }

    public String toString() {
        return "ProcessMethod(method=" + this.method + ", value=" + this.value + ", enhance=" + this.enhance + ")";
    }

    public int hashCode() {
        int result = this.method;
        long bits = Double.doubleToLongBits(this.value);
        // Folds the high and low 32 bits of the double into one int, the same way Double.hashCode
        // does.
        result = result * 31 + (int)(bits ^ bits >>> 32);
        result = result * 31 + (this.enhance ? 1 : 0);
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProcessMethod) {
                ProcessMethod processMethod = (ProcessMethod)other;
                // Double.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, in line with
                // the bit-based hash.
                if (this.method == processMethod.method && Double.compare(this.value, processMethod.value) == 0 && this.enhance == processMethod.enhance) {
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
        parcel.writeInt(this.method);
        parcel.writeDouble(this.value);
        // Parcel has no boolean write here, so enhance travels as 1 or 0 and is read back as
        // nonzero.
        parcel.writeInt(this.enhance ? 1 : 0);
    }

    public static final class ProcessMethodCreator implements Creator {
        public final Object createFromParcel(Parcel in) {
            // Reads int, double and int in argument order, matching writeToParcel.
            return new ProcessMethod(in.readInt(), in.readDouble(), in.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            return new ProcessMethod[size];
        }
    }
}
