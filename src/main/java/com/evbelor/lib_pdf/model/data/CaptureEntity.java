/*
 * Holds the background and foreground capture paths of one capture as an immutable pair, compared
 * by value. This is the shape of the path pair that CachePathsKt's CaptureBg and CaptureFor
 * builders produce. copyWithWithDefaults lets callers copy the pair and replace only some fields.
 */
package com.evbelor.lib_pdf.model.data;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureEntity {
    private final String captureBgPath;
    private final String captureForPath;

    public final String getCaptureBgPath() {
        return this.captureBgPath;
    }

    public final String getCaptureForPath() {
        return this.captureForPath;
    }

    public CaptureEntity(String captureBgPath, String captureForPath) {
        super();
        this.captureBgPath = captureBgPath;
        this.captureForPath = captureForPath;
    }

    public final String component1() {
        return this.captureBgPath;
    }

    public final String component2() {
        return this.captureForPath;
    }

    public final CaptureEntity copyWith(String captureBgPath, String captureForPath) {
        return new CaptureEntity(captureBgPath, captureForPath);
    }

    // Each set bit in mask takes that field from the given entity instead of the argument
    public static CaptureEntity copyWithWithDefaults(CaptureEntity entity, String captureBgPath, String captureForPath, int mask, Object unused) {
        // Example: mask 1 keeps this entity's background path and uses the given foreground path,
        // and mask 3 gives an equal copy.
        if ((mask & 1) != 0) {
            captureBgPath = entity.captureBgPath;
        }

        if ((mask & 2) != 0) {
            captureForPath = entity.captureForPath;
        }

        return entity.copyWith(captureBgPath, captureForPath);
    }

    public String toString() {
        return "CaptureEntity(captureBgPath=" + this.captureBgPath + ", captureForPath=" + this.captureForPath + ")";
    }

    public int hashCode() {
        String path = this.captureBgPath;
        // Null paths count as 0, so two null paths hash to 0 and a background-only entity hashes
        // to 31 times its path's hash.
        int result = (path != null ? path.hashCode() : 0) * 31;
        path = this.captureForPath;
        result = result + (path != null ? path.hashCode() : 0);
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CaptureEntity) {
                CaptureEntity entity = (CaptureEntity)other;
                // Intrinsics.areEqual treats two nulls as equal, so entities with matching null
                // paths are equal.
                if (Intrinsics.areEqual(this.captureBgPath, entity.captureBgPath) && Intrinsics.areEqual(this.captureForPath, entity.captureForPath)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
