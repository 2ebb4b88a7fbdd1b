/*
 * Pairs a capture point with the path of its source image, as an immutable value compared field by
 * field. Equality and hashing go through CapturePoint, so they follow that point's width, height
 * and current bound. copyWithWithDefaults makes a copy that replaces only some fields.
 */
package com.evbelor.lib_pdf.model.data;

import kotlin.jvm.internal.Intrinsics;

public final class SourceBgEntity {
    private final CapturePoint capturePoint;
    private final String sourcePath;

    /**
     * This is the same object that was passed in, so changes to its RectF show up here.
     */
    public final CapturePoint getCapturePoint() {
        return this.capturePoint;
    }

    public final String getSourcePath() {
        return this.sourcePath;
    }

    public SourceBgEntity(CapturePoint capturePoint, String sourcePath) {
        super();
        this.capturePoint = capturePoint;
        this.sourcePath = sourcePath;
    }

    public final CapturePoint component1() {
        return this.capturePoint;
    }

    public final String component2() {
        return this.sourcePath;
    }

    public final SourceBgEntity copyWith(CapturePoint capturePoint, String sourcePath) {
        return new SourceBgEntity(capturePoint, sourcePath);
    }

    // Each set bit in mask takes that field from the given entity instead of the argument
    public static SourceBgEntity copyWithWithDefaults(SourceBgEntity entity, CapturePoint capturePoint, String sourcePath, int mask, Object unused) {
        // Example: mask 2 keeps this source path and uses the given capture point.
        if ((mask & 1) != 0) {
            capturePoint = entity.capturePoint;
        }

        if ((mask & 2) != 0) {
            sourcePath = entity.sourcePath;
        }

        return entity.copyWith(capturePoint, sourcePath);
    }

    public String toString() {
        return "SourceBgEntity(capturePoint=" + this.capturePoint + ", sourcePath=" + this.sourcePath + ")";
    }

    public int hashCode() {
        CapturePoint point = this.capturePoint;
        // A null point counts as 0, so a null point with a null path hashes to 0.
        int result = (point != null ? point.hashCode() : 0) * 31;
        String path = this.sourcePath;
        result += path != null ? path.hashCode() : 0;
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SourceBgEntity) {
                SourceBgEntity entity = (SourceBgEntity)other;
                // Delegates to CapturePoint.equals, which uses Float.compare, so bounds measured
                // at different page sizes make the entities unequal.
                if (Intrinsics.areEqual(this.capturePoint, entity.capturePoint) && Intrinsics.areEqual(this.sourcePath, entity.sourcePath)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
