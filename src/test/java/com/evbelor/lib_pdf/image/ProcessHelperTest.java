package com.evbelor.lib_pdf.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.blankj.utilcode.util.Utils;
import com.evbelor.lib_pdf.model.data.ImageEntity;
import com.evbelor.lib_pdf.model.data.ProcessMethod;
import com.evbelor.lib_pdf.model.data.ReqSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The page capture pipeline of lib_pdf, entered through ImagePool as the print preview does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessHelperTest {

    @Test
    public void imageBecomesAGrayA4PageCentredOnWhite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // method 1 with crop, as PrintPreviewActivity builds it
        ImageEntity entity = new ImageEntity(0, new ProcessMethod(1, true));

        ImagePool.INSTANCE.enqueue(null, photo.getPath(), entity);

        assertNotNull(entity.getResultPath());
        Bitmap page = BitmapFactory.decodeFile(entity.getResultPath());
        assertEquals(ProcessHelper.FT800_A4_WIDTH, page.getWidth());
        assertEquals(ProcessHelper.FT800_A4_HEIGHT, page.getHeight());
        // 3:4 fills the width (2400 x 3200) and leaves white bands above and below
        assertEquals(Color.WHITE, page.getPixel(1200, 40));
        int centre = page.getPixel(1200, 1744);
        // the red photo turned gray (method 1); RGB 565 leaves the channels a few steps apart
        assertTrue(Math.abs(Color.red(centre) - Color.green(centre)) < 8 && Color.red(centre) < 200);
    }

    @Test
    public void requestedSizeFitsThePaperAndRoundsUpTo16() {
        ReqSize upright = ProcessHelper.INSTANCE.calcReqSize(1.5f, 0);
        ReqSize turned = ProcessHelper.INSTANCE.calcReqSize(0.5f, 90);

        assertEquals(2336, upright.getReqWidth());
        assertEquals(3488, upright.getReqHeight());
        // a quarter turn swaps the paper: 3488 wide, 1744 high
        assertEquals(3488, turned.getReqWidth());
        assertEquals(1744, turned.getReqHeight());
    }
}
