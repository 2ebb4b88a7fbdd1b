package host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.View.MonthViewEx;

/** A finger on the screen: touches dispatched to the window, so the view under them takes them as Android would. */
public final class Touches {
    private Touches() {
    }

    /** Scrolls the shown text into the window and puts a finger down and up on its middle. */
    public static void touchText(Activity screen, String text) {
        TextView view = shownText(screen.getWindow().getDecorView(), text);
        assertTrue("no shown " + text, view != null && AppHost.scrolledIntoWindow(view));
        touch(view);
    }

    /** Puts a finger down and up on the middle of the view, as its window receives it. */
    public static void touch(View view) {
        touchAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Puts a finger down and up on the cell in which the calendar draws that day of its shown month. */
    public static void touchDay(MonthViewEx calendar, int day) {
        View window = calendar.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // the frame seen
        DateCell shown = calendar.getCurrentDateCell();
        int cell = shown.getFirstDayOfWeek() - 2 + day;
        float row = calendar.getHeight() / (shown.getSumWeeksOfMonth() + 1f);
        touchAt(calendar, calendar.getWidth() / 7f * (cell % 7 + 0.5f), row * (cell / 7 + 1.5f));
    }

    /** Puts a finger down and up at a point of the view, as its window receives it. */
    private static void touchAt(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + dx, y = at[1] + dy;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(300);
    }

    /** Puts a finger down on the middle of the view, slides it by dx, dy px in four frames and lifts it there. */
    public static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
            AppHost.settle(20);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppHost.settle(300);
    }

    private static TextView shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
