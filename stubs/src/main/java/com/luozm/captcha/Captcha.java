// Stand-in for the slide Captcha widget (com.luozm.captcha, luozhanming/Captcha): not served by any
// registry. The picture shows a gap at a random place and a piece at the slider's place; releasing
// the slider with the piece within a few percent of the gap passes, otherwise it counts a failure,
// and after the third failure in a row onMaxFailed is called.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Random;

public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private static final int MAX_FAILED = 3;
    private static final int TOLERANCE = 3;

    private final Random random = new Random();
    private final ImageView picture;
    private final SeekBar slider;
    private CaptchaListener listener;
    private int gap;
    private int failed;
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is not read, so the library's XML settings, such as its mode and failure
     * limit, have no effect here.
     */
    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new ImageView(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                float side = getHeight() / 4f;
                float top = (getHeight() - side) / 2f;
                float span = getWidth() - side;
                paint.setColor(0x99000000);
                float gapLeft = span * gap / 100f;
                // Gap and piece are plain translucent squares, not a shaped piece cut from the
                // picture as in the library.
                canvas.drawRect(gapLeft, top, gapLeft + side, top + side, paint);
                paint.setColor(0xCCFFFFFF);
                float pieceLeft = span * slider.getProgress() / 100f;
                canvas.drawRect(pieceLeft, top, pieceLeft + side, top + side, paint);
            }
        };
        picture.setScaleType(ImageView.ScaleType.FIT_XY);
        picture.setAdjustViewBounds(true);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                picture.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check(seekBar.getProgress());
            }
        });
        newGap();
    }

    private void newGap() {
        gap = 30 + random.nextInt(61);
        picture.invalidate();
    }

    private void check(int position) {
        if (listener == null) {
            return;
        }
        if (Math.abs(position - gap) <= TOLERANCE) {
            // Strings the listener returns are dropped here, whereas the library shows them as the
            // result message.
            listener.onAccess(System.currentTimeMillis() - startTime);
            return;
        }
        failed++;
        if (failed >= MAX_FAILED) {
            listener.onMaxFailed();
        } else {
            listener.onFailed(failed);
        }
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        picture.setImageBitmap(bitmap);
        reset(false);
    }

    /** Puts the slider back and the gap elsewhere; clearFailed also forgets the failures. */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failed = 0;
        }
        slider.setProgress(0);
        newGap();
    }
}
