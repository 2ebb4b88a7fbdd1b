/*
 * Draws a column of index letters, one equal-height row each, and turns a touch or drag over it
 * into the letter under the finger. dispatchTouchEvent maps the y position to a row. On each
 * change of row it records the row in choose, tells the listener, shows the letter in the optional
 * TextView and redraws with that row highlighted. Release or cancel clears the highlight and hides
 * the TextView.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧字母导航栏
 */
public class SideBar extends View {

    /**
     * 触摸字母的回调
     */
    public interface OnLetterChangedListener {
        /**
         * The default forwards to onLetterChanged, so an implementation may override either one;
         * if neither is overridden, nothing happens.
         */
        default void onTouchingLetterChanged(String s) {
            onLetterChanged(s);
        }

        default void onLetterChanged(String s) {
        }
    }

    private List<String> charsList = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnLetterChangedListener onLetterChangedListener;
    private TextView textView;
    /**
     * Row under the finger, or -1 when there is none; it is drawn in blue and bold.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCharsList(List<String> charsList) {
        // Copies the list so later changes to the caller's list do not reach the bar, and drops
        // the highlight because row indexes may now point to other letters.
        this.charsList = new ArrayList<>(charsList);
        choose = -1;
        invalidate();
    }

    /**
     * 屏幕中间显示当前字母的TextView
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (charsList.isEmpty()) return;
        int width = getWidth();
        float singleHeight = (float) getHeight() / charsList.size();
        // 80% of a row, capped at 14dp, so a short bar with many letters shrinks the text.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < charsList.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres the text in its row: ascent is negative, so subtracting half of descent +
            // ascent moves the baseline below the row's middle.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(charsList.get(i), width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters there is nothing to select; returning false leaves the touch unconsumed.
        if (charsList.isEmpty()) return false;
        // Row from the finger's share of the height: height 540, 27 letters and y 100 give
        // 100/540*27 = 5, the letter F in the default list. Positions well above or below the bar
        // give rows outside 0..size-1, which are ignored below.
        int c = (int) (event.getY() / getHeight() * charsList.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Acts only when the row changes, so a drag inside one row calls the listener once.
        if (c != choose && c >= 0 && c < charsList.size()) {
            String letter = charsList.get(c);
            if (onLetterChangedListener != null) {
                onLetterChangedListener.onTouchingLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Consumed so moves and the release keep arriving here.
        return true;
    }
}
