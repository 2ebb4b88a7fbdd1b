/*
 * Draws an image span's drawable centred vertically on the line's text, 5 px left of the span's x
 * position.
 */
package com.bralavio.fullparent.View;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Drawable d = getDrawable();
        float transX = x - 5;
        // y + ascent is the glyph top and y + descent the glyph bottom, so this is the text
        // middle; with y=100, ascent=-30, descent=10 it is 90, and a drawable whose bounds bottom
        // is 40 is then drawn from 70.
        int sum = (fm.descent + y + y + fm.ascent) / 2;
        int transY = sum - (d.getBounds().bottom / 2);
        canvas.save();
        //平移
        canvas.translate(transX, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
