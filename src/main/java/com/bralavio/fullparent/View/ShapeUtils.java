/*
 * Builds a rounded background with a drop shadow. setShadow switches the view to software
 * rendering and installs a ShadowDrawable, whose Paint carries both the fill colour and the shadow
 * layer. The drawable shrinks its rectangle inside its bounds by the shadow radius, shifted
 * against the offset, so the blurred shadow fits within the view.
 */
package com.bralavio.fullparent.View;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 带阴影的圆角背景
 */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /**
     * 给view设置圆角背景和阴影（单位px）；view四周要留出shadowRadius加偏移的空间给阴影
     *
     * @param bgColor      背景色
     * @param cornerRadius 圆角半径
     * @param shadowColor  阴影颜色
     * @param shadowRadius 阴影模糊半径
     * @param offsetX      阴影横向偏移
     * @param offsetY      阴影纵向偏移
     */
    public static void setShadow(View view, int bgColor, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // Shadow layers on shapes other than text are not drawn under hardware acceleration on
        // older Android versions, so the view is drawn in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    /**
     * Same as setShadow.
     */
    public static void setShadowBackground(View view, int bgColor, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        setShadow(view, bgColor, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY);
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int cornerRadius;
        private final int shadowRadius;
        private final int offsetX;
        private final int offsetY;

        ShadowDrawable(int bgColor, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.cornerRadius = cornerRadius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            paint.setColor(bgColor);
            // The shadow belongs to the paint itself, so the single drawRoundRect in draw paints
            // both the shadow and the fill.
            paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            // Each side moves in by shadowRadius, minus the offset on left and top and plus it on
            // right and bottom, which leaves room for the shifted blur. Bounds 0,0,200,100 with
            // radius 10 and offsetY 4 give top 6 and bottom 86, so the shadow spans 0 to 100.
            rect.left += shadowRadius - offsetX;
            rect.top += shadowRadius - offsetY;
            rect.right -= shadowRadius + offsetX;
            rect.bottom -= shadowRadius + offsetY;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The corners and the shadow leave pixels partly or fully transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
