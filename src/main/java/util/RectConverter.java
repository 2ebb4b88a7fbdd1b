package util;

import android.graphics.Rect;
import android.graphics.RectF;

public final class RectConverter {
    private RectConverter() {
    }

    /** Rounds each side to the nearest pixel. */
    public static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }
}
