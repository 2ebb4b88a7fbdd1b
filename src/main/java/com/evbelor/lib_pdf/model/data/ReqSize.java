/*
 * Holds a requested width and height in ints as an immutable pair compared by value.
 * copyWithWithDefaults copies the pair and keeps the fields selected by its mask. Nothing here
 * checks the sign or range of the sizes.
 */
package com.evbelor.lib_pdf.model.data;

public final class ReqSize {
    private final int reqWidth;
    private final int reqHeight;

    public final int getReqWidth() {
        return this.reqWidth;
    }

    public final int getReqHeight() {
        return this.reqHeight;
    }

    public ReqSize(int reqWidth, int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    public final int component1() {
        return this.reqWidth;
    }

    public final int component2() {
        return this.reqHeight;
    }

    public final ReqSize copyWith(int reqWidth, int reqHeight) {
        return new ReqSize(reqWidth, reqHeight);
    }

    // Each set bit in mask takes that field from the given size instead of the argument
    public static ReqSize copyWithWithDefaults(ReqSize size, int reqWidth, int reqHeight, int mask, Object unused) {
        // Example: mask 1 keeps this width and takes the given height, and mask 3 gives an equal
        // copy.
        if ((mask & 1) != 0) {
            reqWidth = size.reqWidth;
        }

        if ((mask & 2) != 0) {
            reqHeight = size.reqHeight;
        }

        return size.copyWith(reqWidth, reqHeight);
    }

    public String toString() {
        return "ReqSize(reqWidth=" + this.reqWidth + ", reqHeight=" + this.reqHeight + ")";
    }

    public int hashCode() {
        int result = this.reqWidth;
        // Example: 100 by 200 hashes to 100 * 31 + 200 = 3300; large sizes wrap around in int
        // arithmetic.
        result = result * 31 + this.reqHeight;
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReqSize) {
                ReqSize size = (ReqSize)other;
                // Both sides must match exactly, so 100 by 200 and 200 by 100 are not equal.
                if (this.reqWidth == size.reqWidth && this.reqHeight == size.reqHeight) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
