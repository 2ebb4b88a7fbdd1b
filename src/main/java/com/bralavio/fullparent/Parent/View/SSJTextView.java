package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws the text itself from getLayout() without calling super.onDraw. Every line except the last,
 * and those ending in '\n', is stretched to the measured width by widening the gaps between
 * characters. Drawing starts at x=0 and ignores padding.
 */
public class SSJTextView extends AppCompatTextView {

    private int viewWidth;

    private int baselineY;

    public SSJTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断该段是否存在开头空两格的问题
     *
     * @param index 段落开始的索引
     * @param line  本行字符串
     * @return 开头是否有两个空格
     */
    private boolean hasLeadingSpaces(int index, String line) {
        // 32 is the ASCII space. The line must be longer than 3 characters. index is not read.
        return line.length() > 3 && line.charAt(0) == 32 && line.charAt(1) == 32;
    }

    /**
     * 判断该行是否需要两端对齐
     *
     * @param lineText 需要判断的行的字符串
     * @return 非空且不以换行结尾时返回 true
     */
    private boolean shouldJustify(String lineText) {
        return lineText != null && !lineText.isEmpty()
                && lineText.charAt(lineText.length() - 1) != '\n';
    }

    /**
     * 两端对齐地绘制一行文字
     *
     * @param canvas
     * @param index     段落开始的索引
     * @param line      本行字符串
     * @param lineWidth 本行文字原本的宽度
     */
    private void drawJustifiedLine(Canvas canvas, int index, String line, float lineWidth) {

        int wLen = line.length();

        float cWidth = 0;

        boolean moveC = hasLeadingSpaces(index, line);

        // The first two characters are replaced by a no-break space and a space. lineWidth was
        // measured before they were removed.
        if (moveC) {
            // 用不换行空格代替开头的两个字符
            String cString = "\u00A0"+" ";
            canvas.drawText(cString, cWidth, baselineY, getPaint());
            cWidth += StaticLayout.getDesiredWidth(cString, getPaint());

            line = line.substring(2);
        }

        int startLine = 0;

        wLen = line.length();
        // 12288 is U+3000, the ideographic space. Two of them are drawn as one unit and skipped by
        // the spacing loop.
        if (wLen > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            // 第一行空两格
            String cString = line.substring(0, 2);
            float rWidth = StaticLayout.getDesiredWidth(cString, getPaint());
            canvas.drawText(cString, cWidth, baselineY, getPaint());
            cWidth += rWidth;
            startLine = 2;
        }

        wLen = line.length() - 1;
        // 剩余宽度平均分配到字符间隔
        float d = (viewWidth - lineWidth) / (float) wLen;

        for (int j = startLine; j < line.length(); j++) {
            String c = String.valueOf(line.charAt(j));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, cWidth, baselineY, getPaint());
            cWidth += (cw + d);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        int textColor = getCurrentTextColor();
        paint.setColor(textColor);
        // Allow the layout to match state of its containing view
        paint.drawableState = getDrawableState();

        // Getting width of TextView
        viewWidth = getMeasuredWidth();

        String text = getText().toString();

        int y = 0;
        // Getting initial y position at which to draw the first line of text
        baselineY = y + (int) (getTextSize());
        Layout layout = getLayout();
        // The layout is null before the first layout pass; nothing is drawn then.
        if (layout == null){
            // Temporary invalid state
            return;
        }
        //计算FontMetrics
        Paint.FontMetrics fm = paint.getFontMetrics();
        int iFontHeight = (int) Math.ceil(fm.descent - fm.ascent);
        //修正行高
        iFontHeight = (int) ((iFontHeight * layout.getSpacingMultiplier()) + layout.getSpacingAdd());

        // For each line of text
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Getting the text at current line
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // If it is not the last line of text
            if (i < layout.getLineCount() - 1) {
                // If line is not ended wih \n then justify and draw.
                if (shouldJustify(line)) {
                    // Draw the justified line
                    drawJustifiedLine(canvas, lineStart, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, baselineY, paint);
                }
            } else {
                // This is the last line, start drawing from the left
                canvas.drawText(line, 0, baselineY, paint);
            }

            // Advance the y position for next line
            baselineY += iFontHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
