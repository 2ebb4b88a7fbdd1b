package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible height and reports when the soft keyboard opens or closes.
 * The keyboard counts as shown when more than a quarter of the root view is covered.
 */
public class KeyboardListener {

    public interface KeyboardChangeListener {
        void onKeyboardChanged(boolean isShow);
    }

    private final Activity activity;
    private boolean showing;

    public KeyboardListener(Activity activity) {
        this.activity = activity;
    }

    public void setListener(final KeyboardChangeListener listener, Activity host) {
        final View root = (host != null ? host : activity).getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                boolean nowShowing = height > 0 && (height - visible.bottom) > height / 4;
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardChanged(nowShowing);
                    }
                }
            }
        });
    }
}
