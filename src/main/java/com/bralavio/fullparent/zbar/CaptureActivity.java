/*
 * Reads a barcode or QR code from live camera frames or from a picked gallery image and returns
 * the decoded text to the caller. onResume opens the camera through CameraManager and attaches a
 * CameraPreview. Its frame callback rotates each frame to portrait, crops it to the on-screen scan
 * frame and runs a zbar ImageScanner on it, while auto-focus repeats every second as long as
 * scanning is true. A gallery pick is turned into a grayscale thumbnail and decoded with
 * QRCodeDecoder on a worker thread. Both paths end in finishWithResult, which returns the text
 * under result code 7002 and closes the activity.
 */
package com.bralavio.fullparent.zbar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import camera.CameraManager;
import camera.ScanHelper;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.lang.reflect.Field;

import log.Logger;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * This activity opens the camera and scans barcodes from the preview frames
 * or from a picture picked from the album.
 */
public class CaptureActivity extends BaseActivity {
    private String TAG = "CaptureActivity";
    static {
        // Loads the native iconv library once, when the class is first initialized.
        System.loadLibrary("iconv");
    }

    private Camera camera;
    private CameraPreview cameraPreview;
    private ImageScanner imageScanner = null;
    private Handler handler;
    private Rect scanRect = null;
    /**
     * Gates the auto-focus loop; it is cleared on release, on a result, and when the album is
     * opened.
     */
    private boolean scanning = true;

    private CameraManager cameraManager;
    private FrameLayout previewContainer;
    private RelativeLayout previewLayout;
    private ImageView scanLine;
    private TextView titleText;
    private RelativeLayout scanFrame;//扫描区域

    private TextView albumButton;
    private ScanHelper scanHelper;

    /**
     * Retriggers focus only while scanning, so the one-second loop dies out after a release or a
     * result.
     */
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    };

    /**
     * Runs for every preview frame, turning the landscape luminance plane into a portrait image
     * that zbar can scan.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // 这里需要将获取的data翻转一下，因为相机默认拿的的横屏的数据
            byte[] rotatedData = new byte[data.length];
            // Copies the first width*height bytes (the Y plane of the default preview format),
            // rotated 90° clockwise: source (x, y) lands at row x, column height-1-y. Example for
            // a 4x2 frame: (0,0) goes to index 0*2+2-0-1 = 1, and (3,1) goes to 3*2+2-1-1 = 6.
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
                }
            }
            // Swaps the dimensions to match the rotated buffer before the Image is built.
            int tmp = size.width; // Here we are swapping
            size.width = size.height;
            size.height = tmp;
            // The crop is recomputed on every frame from the current view layout.
            CaptureActivity.this.computeScanRect();// 计算扫码的矩形区域，相对于整个相机显示部分，整个扫码盒子可能只占据其中的一部分
            Image barcode = new Image(size.width, size.height, "Y800");// 扫码控件只处理一定格式的黑白图片
            barcode.setData(rotatedData);
            // Limits zbar to the region under the scan box.
            barcode.setCrop(CaptureActivity.this.scanRect.left, CaptureActivity.this.scanRect.top,
                    CaptureActivity.this.scanRect.width(), CaptureActivity.this.scanRect.height());

            // scanImage returns the number of symbols found, so 0 means nothing was decoded.
            int result = CaptureActivity.this.imageScanner.scanImage(barcode);
            // 有多个结果时取最后一个
            String resultStr = null;
            if (result != 0) {
                for (Symbol sym : CaptureActivity.this.imageScanner.getResults()) {
                    resultStr = sym.getData();
                }
            }
            // Receives null when nothing is found; finishWithResult ignores that, so scanning goes
            // on with the next frame.
            CaptureActivity.this.finishWithResult(resultStr);// 处理结果
        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus, successful or not, schedules the next attempt one second later.
            CaptureActivity.this.handler.postDelayed(CaptureActivity.this.autoFocusRunnable, 1000);

        }
    };

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels.
     * Any failure along the way returns 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps the scan frame view into camera-frame pixels, with resolution x and y swapped because
     * the camera is landscape. Example: resolution 1920x1080 gives screenWidth 1080 and
     * screenHeight 1920. With a 1080x1794 preview layout and a 600x600 frame at x 240, y 500: cx =
     * 240, cy = 500*1920/1794 = 535, cw = 600, ch = 642, with integer division truncating.
     */
    private void computeScanRect() {
        // 分别得到相机一帧的宽、高，显示区域的坐标、宽、高（相机分辨率为横屏，宽高对调）
        int screenWidth = cameraManager.getResolution().y;
        int screenHeight = cameraManager.getResolution().x;
        int[] location = new int[2];
        scanFrame.getLocationInWindow(location);// 得到扫码盒子（显示区域）相对于整个屏幕的坐标（x为横坐标，y为纵坐标）
        int statusHeight = getStatusBarHeight();// 获取状态栏的高度
        int x = location[0];
        int y = location[1] - statusHeight;// 计算显示区域相对于相机内容的坐标（y为纵坐标需要减去状态栏高度）
        int w = scanFrame.getWidth();
        int h = scanFrame.getHeight();
        int pw = previewLayout.getWidth();
        int ph = previewLayout.getHeight();
        int cx = x * screenWidth / pw;// 得到实际的扫码区域的位置（转化为相对于相机帧的坐标）
        int cy = y * screenHeight / ph;
        int cw = w * screenWidth / pw;
        int ch = h * screenHeight / ph;
        this.scanRect = new Rect(cx, cy, cx + cw, cy + ch);// 返回的是实际的扫码区域坐标（相对于相机内容）
    }

    private void startCamera() {
        // Create an instance of Camera
        this.imageScanner = new ImageScanner();
        // A density of 3 on both axes makes zbar sample every third column and row.
        this.imageScanner.setConfig(0, Config.X_DENSITY, 3);
        this.imageScanner.setConfig(0, Config.Y_DENSITY, 3);
        this.handler = new Handler();

        // A fresh CameraManager is created on every start.
        this.cameraManager = new CameraManager(this);
        // Without permission, a request is issued and setup stops; onRequestPermissionsResult
        // calls startCamera again once it is granted.
        if (this.checkCameraPermission()) {
            try {
                this.cameraManager.openCamera();//建议判断一下此部分！！！
            } catch (Exception e) {
                e.printStackTrace();
                // If the camera fails to open, a toast is shown and the activity closes.
                ToastUtils.showToast(CaptureActivity.this, getString(R.string.get_camera_error));
                finish();
                return;
            }
        } else {
            return;
        }
        this.camera = this.cameraManager.getCamera();
        this.scanning = true;
        // Create our Preview view and set it as the content of our activity.
        if (this.cameraPreview != null) {
            // Removes a preview left from an earlier resume, so the container holds only the one
            // bound to the current camera.
            this.previewContainer.removeView(this.cameraPreview);
        }
        // The frame and focus callbacks go to CameraPreview, which attaches them when its surface
        // changes.
        this.cameraPreview = new CameraPreview(this, this.camera, this.previewCallback, this.autoFocusCallback);
        this.previewContainer.addView(this.cameraPreview);
        // The scan line slides from its place down by one parent height, taking 1.5 s per pass and
        // restarting forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(translateAnimation);
    }

    /**
     * Clears the frame callback before release so no frame reaches a released camera; does nothing
     * when the camera is already null.
     */
    private void releaseCamera() {
        if (this.camera != null) {
            this.scanning = false;
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }
    }

    //打开相册
    private int pickRequestCode = 113;
    /**
     * Opens the gallery for an image; the result returns through onActivityResult with
     * pickRequestCode.
     */
    private void openAlbum() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, pickRequestCode);
    }

    /**
     * Null or empty text is ignored. Otherwise it notifies scanHelper, stops frames and returns
     * the text under extra "intent_qrscan__info" with result code 7002.
     */
    private void finishWithResult(String resultStr) {
        if (!TextUtils.isEmpty(resultStr)) {
            this.scanHelper.onScanSuccess();
            this.scanning = false;
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("intent_qrscan__info", resultStr);
            this.setResult(7002, resultIntent);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request is handled, and only when data came back.
        if (requestCode == pickRequestCode && data != null) {
            showLoadingText(getString(R.string.picking_image_tips));
            Uri uri = data.getData();
            Logger.print(TAG, "uri:" + uri.toString());
            String[] proj = { MediaStore.Images.Media.DATA };
            // Resolves the picked content uri to a file path through the DATA column, then decodes
            // that file.
            Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
            actualImageCursor.moveToFirst();
            int actual_image_colum_index = actualImageCursor.getColumnIndex(proj[0]);
            String img_path = actualImageCursor.getString(actual_image_colum_index);
            actualImageCursor.close();
            Bitmap bmp = BitmapFactory.decodeFile(img_path);
            // If the file cannot be decoded, loading is dismissed and the user stays on the
            // screen.
            if (bmp == null) {
                dismissLoading();
                return;
            }
            decodeQrCode(this.toGrayscaleThumbnail(bmp));
        }
    }

    /**
     * Computes luminance as 0.3 R + 0.59 G + 0.11 B and writes it to all three channels. Example:
     * 0xFF804020 gives 128*0.3 + 64*0.59 + 32*0.11 = 79.68, truncated to 79 (0x4F), so the pixel
     * becomes 0xFF4F4F4F. The result is stored as RGB_565 and reduced by ThumbnailUtils to
     * 380x460.
     */
    public static Bitmap toGrayscaleThumbnail(Bitmap mBitmap) {
        int width, height;
        height = mBitmap.getHeight();
        width = mBitmap.getWidth();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Forces every output pixel to be fully opaque.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }

        }
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        grayBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return ThumbnailUtils.extractThumbnail(grayBitmap, 380, 460);
    }

    private boolean checkCameraPermission() {
        // Request code 1 matches the case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(CaptureActivity.this, android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},1);
            return  false;
        }
        return true;
    }

    private void initViews() {
        this.previewContainer = (FrameLayout) findViewById(R.id.ll_full_capture_preview_container);
        this.previewLayout = (RelativeLayout) findViewById(R.id.ll_full_capture_preview);
        this.scanFrame = (RelativeLayout) findViewById(R.id.full_capture_scan_frame);
        scanLine = (ImageView) findViewById(R.id.full_capture_scan_line);
        albumButton = (TextView) findViewById(R.id.full_capture_choosePic);
        this.scanHelper = new ScanHelper(this);
        titleText = (TextView) findViewById(R.id.full_capture_titlebar_title);

        findViewById(R.id.full_capture_titlebar_backlayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scanning = false;
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                }
                openAlbum();
            }
        });

        // When launched with type "PAddChildActivity", the album button is hidden and the title
        // changed.
        if ("PAddChildActivity".equals(getIntent().getType())) {
            albumButton.setVisibility(View.GONE);
            titleText.setText(R.string.add_child_titile);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // programatically set this activity to be on portrait orientation
        setContentView(R.layout.activity_web);
        // Locks portrait, matching the 90° display orientation and frame rotation used for
        // scanning.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.initViews();
    }

    @SuppressLint("StaticFieldLeak")
    protected void decodeQrCode(final Bitmap bitmap) {
        // Decodes on a new worker thread; an exception is only printed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String resultStr = QRCodeDecoder.syncDecodeQRCode(bitmap);
                    Logger.print(TAG, "resultStr:" + resultStr);
                    finishWithResult(resultStr);
                    dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // Reads the first grant result, the camera permission, which is the only one
                // requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                     startCamera();
                }else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        Toast.makeText(this, getString(R.string.deny_camera_permission), Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started on every resume, paired with the release in onPause.
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Opening the album pauses this activity too, so the camera is released here and reopened
        // on return.
        this.releaseCamera();
        this.scanHelper.close();
    }

}
