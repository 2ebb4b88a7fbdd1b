/*
 * Lets the user save a circular crop of a photo shown under a mask overlay. Saving captures the
 * whole window as a bitmap, cropToCircle keeps only the pixels inside a circle centered on the
 * mask view, and the result is written to the path from the "photo_path" extra. A successful write
 * returns result code 11 and finishes; an exception shows a toast and finishes.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.MaskFilterView;
import com.bralavio.fullparent.View.PhotoView;

import com.bralavio.fullparent.Utils.ImageLoader;

import log.Logger;

public class CropPhotoActivity extends BaseActivity {

    private String tag = "CropPhotoActivity";
    private Context context;

    private PhotoView photoView;
    private MaskFilterView maskView;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        context = this;
        photoView = findViewById(R.id.iv_crop_photo);
        maskView = findViewById(R.id.mfv_mask_view);

        photoPath = getIntent().getStringExtra("photo_path");
        Logger.debug(tag, getIntent().getType());

        com.bumptech.glide.Glide.with(this)
                .load(getIntent().getType())
                .asBitmap()
                .into(photoView);

        findViewById(R.id.rl_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_title_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedPhoto();
            }
        });
    }

    private void saveCroppedPhoto() {
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        // createBitmap copies the cache, so the copy stays usable after the cache is destroyed on
        // the next line.
        Bitmap original = Bitmap.createBitmap(getWindow().getDecorView().getDrawingCache());
        getWindow().getDecorView().destroyDrawingCache();
        getWindow().getDecorView().setDrawingCacheEnabled(false);

        try {
            Bitmap bitmap = cropToCircle(original);
            // If the write reports false, nothing else happens and the screen stays open.
            if (MediaFileUtils.saveBitmapToPath(bitmap, photoPath)) {
                Intent intent = new Intent();
                setResult(11, intent);
                finish();
            }

        } catch (Exception e) {
            Logger.debug(tag, "save error:" + e.getMessage());
            ToastUtils.showToast(context, getString(R.string.wx_photo_error));
            finish();
        }
    }

    /**
     * 将原图片裁剪成圆形
     *
     * @param bitmap 裁剪的原图
     * @return 裁剪好的圆形图片
     */
    protected Bitmap cropToCircle(Bitmap bitmap) {
        // The radius comes from half the mask width minus a 12 dp margin. For a 1080 by 1500 view
        // where 12 dp is 36 px: center (540, 750), radius 504, crop square from (36, 246) with
        // side 1008. Height does not shape the radius, so a view shorter than it is wide gives a
        // negative cropTop, and createBitmap then throws into the catch in saveCroppedPhoto.
        int viewX = maskView.getWidth() / 2;
        int viewY = maskView.getHeight() / 2;
        int radius = viewX - DisplayUtils.dp2px(context, 12.0F);
        int cropLeft = viewX - radius;
        int cropTop = viewY - radius;

        Bitmap cropBitmap = Bitmap.createBitmap(maskView.getWidth(), maskView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropBitmap);

        Paint paint = new Paint();
        int srcL = cropLeft;
        int srcT = cropTop;
        int srcR = viewX + radius;
        int srcB = viewY + radius;
        Rect src = new Rect(srcL, srcT, srcR, srcB);
        // The window bitmap starts at the window origin, so its source area is shifted by the
        // mask view's position in the window.
        int[] maskLocation = new int[2];
        maskView.getLocationInWindow(maskLocation);
        Rect windowSrc = new Rect(src);
        windowSrc.offset(maskLocation[0], maskLocation[1]);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // This opaque circle acts as the mask: with SRC_IN, the window pixels drawn next appear
        // only where the circle was painted, and everything else stays transparent.
        canvas.drawCircle(viewX, viewY, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, windowSrc, src, paint);
        // Cuts the square that bounds the circle out of the view-sized bitmap.
        Bitmap pic = Bitmap.createBitmap(cropBitmap, cropLeft, cropTop
                , radius * 2, radius * 2);

        return pic;
    }
}
