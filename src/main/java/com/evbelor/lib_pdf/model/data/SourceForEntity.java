/*
 * Pairs a flag telling whether an image exists with the path of the foreground source, compared by
 * value. It is immutable, and copyWithWithDefaults copies it while keeping the fields chosen by
 * the mask.
 */
package com.evbelor.lib_pdf.model.data;

import kotlin.jvm.internal.Intrinsics;

public final class SourceForEntity {
    private final boolean hasImage;
    private final String sourceForPath;

    public final boolean getHasImage() {
        return this.hasImage;
    }

    public final String getSourceForPath() {
        return this.sourceForPath;
    }

    public SourceForEntity(boolean hasImage, String sourceForPath) {
        super();
        this.hasImage = hasImage;
        this.sourceForPath = sourceForPath;
    }

    public final boolean component1() {
        return this.hasImage;
    }

    public final String component2() {
        return this.sourceForPath;
    }

    public final SourceForEntity copyWith(boolean hasImage, String sourceForPath) {
        return new SourceForEntity(hasImage, sourceForPath);
    }

    // Each set bit in mask takes that field from the given entity instead of the argument
    public static SourceForEntity copyWithWithDefaults(SourceForEntity entity, boolean hasImage, String sourceForPath, int mask, Object unused) {
        // Example: mask 1 keeps this flag and takes the given path, and mask 3 gives an equal
        // copy.
        if ((mask & 1) != 0) {
            hasImage = entity.hasImage;
        }

        if ((mask & 2) != 0) {
            sourceForPath = entity.sourceForPath;
        }

        return entity.copyWith(hasImage, sourceForPath);
    }

    public String toString() {
        return "SourceForEntity(hasImage=" + this.hasImage + ", sourceForPath=" + this.sourceForPath + ")";
    }

    public int hashCode() {
        int n = this.hasImage ? 1 : 0;
        // The flag counts as 1 or 0 before the multiply, so true with a null path hashes to 31 and
        // false with a null path to 0.
        int result = (n != 0 ? 1 : n) * 31;
        String path = this.sourceForPath;
        result += path != null ? path.hashCode() : 0;
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SourceForEntity) {
                SourceForEntity entity = (SourceForEntity)other;
                // Both the flag and the path must match; two null paths count as equal.
                if (this.hasImage == entity.hasImage && Intrinsics.areEqual(this.sourceForPath, entity.sourceForPath)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
