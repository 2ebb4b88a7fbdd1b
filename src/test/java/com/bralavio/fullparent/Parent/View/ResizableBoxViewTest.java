package com.bralavio.fullparent.Parent.View;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The crop box over a photographed question, with its eraser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizableBoxViewTest {

    // An eraser stroke inside the crop box whitens the photo where it passed in the cropped picture.
    @Test
    public void eraserStrokeWhitensTheCroppedPhoto() {
        ResizableBoxView view = new ResizableBoxView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1080, 1920);
        Bitmap photo = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        view.setImageBitmap(photo);
        view.setEraserMode(true);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600, 900, 0));

        // the crop starts inside the 6px border of the box (140, 760, 940, 1160)
        assertEquals(Color.WHITE, view.getCroppedBitmap().getPixel(550 - 146, 900 - 766));
    }
}
