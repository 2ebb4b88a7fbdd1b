/*
 * Lays out the date range screen in a 360×640 dp window and finds a month view that lies wholly
 * inside the calendar. It taps that month's day 1 at coordinates recovered by recording drawText
 * calls on a substitute Canvas. It then redraws every month and checks two things: a start-day
 * label appears in some month, and every all-digit text is drawn at the cal_day_text_size
 * dimension. drawnTexts is the one helper both the tap and the checks go through.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralavio.fullparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import host.AppHost;

/** The date range screen: each month of its calendar and the days picked in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SelectCalendarActivityTest {

    @Test
    public void theDaysOfAMonthAndAPickedDayAreDrawnAtTheDayTextSize() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SelectCalendarActivity.class));
        ViewGroup calendar = activity.findViewById(R.id.calender);
        float daySize = activity.getResources().getDimension(R.dimen.cal_day_text_size);
        // A month wholly inside the calendar, as the user sees it.
        View month = null;
        for (int i = 0; i < calendar.getChildCount() && month == null; i++) {
            View child = calendar.getChildAt(i);
            // A child qualifies when its top is not above the top padding and its bottom is within
            // the calendar's height. The loop stops at the first one because month then becomes
            // non-null.
            month = child.getTop() >= calendar.getPaddingTop() && child.getBottom() <= calendar.getHeight() ? child : null;
        }
        assertNotNull(month);

        // first holds {x, baseline y, text size} of the text "1" as drawn inside the month, in the
        // month's own coordinates.
        float[] first = drawnTexts(month).get("1");
        int[] at = new int[2];
        month.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View root = month.getRootView();
        // The month's window location is added because the root view takes window coordinates. One
        // pixel right of the text start and one above the baseline falls inside the glyph. The
        // DOWN event and the UP 50 ms later make a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + first[0] + 1, at[1] + first[1] - 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + first[0] + 1, at[1] + first[1] - 1, 0));
        AppHost.settle(300);

        boolean picked = false;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            Map<String, float[]> texts = drawnTexts(calendar.getChildAt(i));
            // OR-ed over all months, since the start-day label may be drawn in any month, not only
            // the tapped one.
            picked |= texts.containsKey(activity.getString(R.string.cal_start_day_text));
            for (Map.Entry<String, float[]> text : texts.entrySet()) {
                // Only all-digit texts are day numbers; labels such as the start-day text are
                // skipped.
                if (text.getKey().matches("\\d+")) {
                    assertEquals(text.getKey(), daySize, text.getValue()[2], 0.01f);
                }
            }
        }
        assertTrue(picked);
    }

    /** The texts the month draws, each with its x, baseline and text size. */
    private static Map<String, float[]> drawnTexts(View month) {
        final Map<String, float[]> texts = new LinkedHashMap<>();
        // Math.max keeps the bitmap at least 1×1, since Bitmap.createBitmap rejects a zero width
        // or height, for example for a month not laid out yet.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(month.getWidth(), 1), Math.max(month.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A text drawn twice keeps only its last position in the map, while the order of
                // first drawing is kept.
                texts.put(text, new float[]{x, y, paint.getTextSize()});
                // Still drawn, so the view's drawing runs as it would on a real canvas.
                super.drawText(text, x, y, paint);
            }
        };
        month.draw(canvas);
        return texts;
    }
}
