/*
 * Image span that centres its drawable vertically on the text line instead of sitting on the
 * baseline. getSize widens the line metrics around the image and reports the drawable's right
 * bound as its width. draw then translates the canvas so the image sits midway between the line's
 * top and bottom.
 */
package com.bralavio.fullparent.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    /**
     * 设置代替文本的宽高
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        //picture.getBounds()获取图片的边界，宽高等
        Rect rect = getDrawable().getBounds();
        //fm==null 如果没有字体大小，返回图片的右边
        if (fm != null) {
            Paint.FontMetricsInt origFm = paint.getFontMetricsInt();
            //求出当前文本的高度
            int fontHeight = origFm.bottom - origFm.top;
            //求出图片的高度
            int drHeight = rect.bottom - rect.top;
            //计算需要返回给外层的像素大小
            int topPos = drHeight / 2 - fontHeight / 4;
            // Example: a 40px image with 20px text gives topPos 15 and bottomPos 25, so ascent and
            // top become -25 and descent and bottom become 15, a 40px line.
            int bottomPos = drHeight / 2 + fontHeight / 4;
            //让图片在文本中居中显示
            fm.ascent = -bottomPos;
            fm.top = -bottomPos;
            fm.bottom = topPos;
            fm.descent = topPos;
        }

        // The width is rect.right, which equals the image width only when the bounds start at x 0.
        return rect.right;
    }

    /**
     * 重写图片显示位置
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable picture = getDrawable();
        Rect rect = picture.getBounds();
        // save and restore keep this translation from affecting anything drawn later on the same
        // canvas.
        canvas.save();

        //计算居中显示的坐标
        int drHeight = rect.bottom;
        int textHeight = bottom - top;
        // rect.bottom is used as the height, so the bounds are assumed to start at y 0; a line
        // from top 0 to bottom 60 with a 40px image gives transY 10.
        int transY = (textHeight - drHeight) / 2 + top;

        canvas.translate(x, transY);
        picture.draw(canvas);
        canvas.restore();
    }
}
