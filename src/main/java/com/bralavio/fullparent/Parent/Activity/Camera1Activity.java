/*
 * Shows a full-screen camera preview through the old Camera API and, on each tap of the shutter
 * area, takes a JPEG, rotates it, saves it and opens a preview screen. Lifecycle and surface
 * callbacks on the main thread post numbered messages to a HandlerThread, and handleMessage runs
 * each camera step there in the order it was posted. The fields camera, surfaceHolder, cameraInfo
 * and takingPicture are read and written from both threads. A camera must be released (code 2,
 * from onPause) before the next open (code 1, from onResume), and preview size, picture size and
 * display are posted before the preview start.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.View.PreSurfaceView;

import java.io.IOException;
import java.util.List;

import log.Logger;

/**
 * 使用 Camera API1 的拍照页面，相机操作通过 handler 消息在独立的相机线程中执行，点击底部区域拍照
 */
public class Camera1Activity extends AppCompatActivity implements Handler.Callback {

    private static final String TAG = "Camera1Activity";

    private PreSurfaceView previewView;
    private ImageView backButton;
    private RelativeLayout shutterLayout;


    // 相机对象，通过 handler 消息在相机线程中操作
    private Camera camera;
    /**
     * CameraInfo of the camera that is open now, or null when none is open; it drives preview
     * orientation and the rotation of each saved JPEG.
     */
    private Camera.CameraInfo cameraInfo;
    private SurfaceHolder surfaceHolder;

    private int surfaceWidth;
    private int surfaceHeight;
    private OrientationListener orientationListener;

    /**
     * Used both for the all-granted check and for the runtime request, so adding a permission here
     * affects both.
     */
    private static final String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Created in onCreate and set back to null in onDestroy; every caller checks cameraHandler for
     * null before posting.
     */
    private HandlerThread cameraThread = null;
    private Handler cameraHandler = null;
    private Camera.CameraInfo frontCameraInfo = null;
    /**
     * -1 means no camera with this facing was found; initCameraInfo replaces it with a real id.
     */
    private int frontCameraId = -1;
    private Camera.CameraInfo backCameraInfo = null;

    private int backCameraId = -1;
    /**
     * Set on open and reset to -1 on release.
     */
    private int openedCameraId = -1;
    /**
     * Blocks a second capture while one is running; the JPEG callback and releaseCamera clear it.
     */
    private boolean takingPicture = false;


    /**
     * The thread must exist before onResume and the surface callbacks post to cameraHandler, and
     * the camera ids must be known before onResume asks getAvailableCameraId for one.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera1);
        orientationListener = new OrientationListener(this);
        startCameraThread();
        initCameraInfo();
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // quitSafely still delivers messages that are already due, such as the release posted by
        // onPause, before the looper stops.
        stopCameraThread();
    }

    @SuppressWarnings("MagicNumber") @Override protected void onPause() {
        super.onPause();
        // A queued open that has not yet run is dropped before the release is posted, so a quick
        // resume then pause ends with the camera closed, not with an open that runs after the
        // release.
        if (cameraHandler != null) {
            // 1: 打开相机，2: 关闭相机
            cameraHandler.removeMessages(1);
            cameraHandler.sendEmptyMessage(2);
        }
    }

    @SuppressWarnings("MagicNumber") @Override protected void onResume() {
        super.onResume();
        // The runtime request runs only on Android M and later; below M, or once every permission
        // is granted, the open is posted, and openCamera still rechecks the camera permission
        // itself.
        if ((!checkPermissions()) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.requestPermissions(permissions, 1);
        } else {
            if (cameraHandler != null) {
                // arg1 carries the camera id; getAvailableCameraId throws here, on the main
                // thread, when the device reports no front or back camera.
                cameraHandler.obtainMessage(1, getAvailableCameraId(), 0).sendToTarget();
            }
        }
    }

    @Override protected void onStart() {
        super.onStart();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The immersive flags are set again each time the window regains focus, for example
            // after a dialog closes.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.base_title_iv_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Camera1Activity.this.finish();
            }
        });
        shutterLayout = (RelativeLayout) findViewById(R.id.cam_shapel1);

        // A tap only posts code 8; the capture runs on the camera thread.
        shutterLayout.setOnClickListener(new ShutterClickListener());

        previewView = (PreSurfaceView) findViewById(R.id.preSurfaceView);
        // The surface callback supplies the holder and size that the preview steps need.
        previewView.getHolder().addCallback(new PreviewSurfaceCallback());
    }

    /**
     * Runs on the camera thread; codes are 1 open, 2 release, 3 preview size, 4 preview display, 5
     * start preview, 6 stop preview, 7 picture size, 8 take picture, and each step is taken from
     * msg.arg1, msg.arg2 or msg.obj.
     */
    @SuppressWarnings("MagicNumber") @Override
    public boolean handleMessage(Message msg) {

        Logger.debug(TAG, "handleMessage msg.what=" + msg.what);
        switch (msg.what) {
            case 1: {
                openCamera(msg.arg1);
                break;
            }
            case 2: {
                releaseCamera();
                break;
            }
            case 3: {
                setPreviewSize(msg.arg1, msg.arg2);
                break;
            }
            case 4: {
                setPreviewDisplay((SurfaceHolder) msg.obj);
                break;
            }
            case 5: {
                startPreview();
                break;
            }
            case 6: {
                stopPreview();
                break;
            }
            case 7: {
                setPictureSize(msg.arg1, msg.arg2);
                break;
            }
            case 8: {
                takePicture();
                break;
            }
            default:
                // An unknown code throws on the camera thread instead of being ignored.
                throw new IllegalArgumentException("Illegal message: " + msg.what);

        }
        // Returning false lets the Handler fall through to its own handleMessage as well.
        return false;
    }

    /**
     * 启动处理相机消息的线程
     */
    private void startCameraThread() {
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        // Binding the Handler to the thread's looper, with this activity as callback, routes every
        // posted message to handleMessage on that thread.
        cameraHandler = new Handler(cameraThread.getLooper(), this);
    }

    private void startPreview() {
        // Each field is read into a local once, so the null check and the calls below use the same
        // reference even if another thread changes the field.
        Camera camera = this.camera;
        SurfaceHolder surfaceHolder = this.surfaceHolder;
        if (camera != null && surfaceHolder != null) {
            // With a buffered callback, frames are written only into buffers queued through
            // addCallbackBuffer; setPreviewSize queues them and the recycler returns each one.
            camera.setPreviewCallbackWithBuffer(new PreviewBufferRecycler());
            camera.startPreview();

            Logger.debug(TAG, "startPreview() called");
        }
    }

    private void stopCameraThread() {
        if (cameraThread != null) {
            cameraThread.quitSafely();
        }
        cameraThread = null;
        cameraHandler = null;
    }

    private void stopPreview() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.stopPreview();
            Logger.debug(TAG, "stopPreview() called");
        }
    }

    private void takePicture() {
        Camera camera = this.camera;
        if (camera != null && !takingPicture) {
            // The parameters are read and written back unchanged before the capture.
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            // Four callbacks, for the shutter, raw data, postview and the final JPEG; only the
            // JPEG one saves anything.
            camera.takePicture(new ShutterLogger(), new RawPictureCallback(), new PostviewPictureCallback(), new JpegPictureCallback());
            // The flag is set right after the capture request, and a repeat code 8 then does
            // nothing until it is cleared.
            takingPicture = true;
        }
    }

    private void releaseCamera() {
        Camera cameraCopy = camera;
        // The field is cleared before release, so later steps see null and skip instead of using a
        // released camera.
        this.camera = null;

        if (cameraCopy != null) {
            cameraCopy.release();
            // These resets run only when a camera was open, so a release with no camera leaves
            // them as they are.
            takingPicture = false;
            openedCameraId = -1;
            cameraInfo = null;
        }
    }

    /**
     * 根据屏幕旋转角度和摄像头方向计算预览的显示角度
     */
    @IntRange(from = 0, to = 360) private int computeDisplayOrientation(Camera.CameraInfo cameraInfo) {

        // Example: a back camera with sensor orientation 90 and display rotation 0 gives (90 - 0 +
        // 360) % 360 = 90; a front camera with orientation 270 at rotation 0 gives (360 - 270 %
        // 360) % 360 = 90. A rotation outside the four cases leaves degrees at 0.
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // 前置摄像头需要补偿镜像
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                (360 - (cameraInfo.orientation + degrees) % 360) % 360 :
                (cameraInfo.orientation - degrees + 360) % 360;
    }

    /**
     * 根据手机硬件情况返回一个合理的 Camera id，优先后置摄像头
     */
    @SuppressWarnings("MagicNumber") private int getAvailableCameraId() {
        // The back camera wins whenever one exists; the front camera is only a fallback.
        if (hasBackCamera()) {
            return backCameraId;
        }
        if (hasFrontCamera()) {
            return frontCameraId;
        }

        throw new RuntimeException("No available camera id found.");
    }

    private void initCameraInfo() {
        int numberOfCamera = Camera.getNumberOfCameras();
        Logger.debug(TAG, "initCameraInfo numberOfCameras=" + numberOfCamera);
        // When several cameras share a facing, the later id overwrites the earlier one; with ids 0
        // back, 1 front and 2 back, backCameraId ends as 2.
        for (int cameraId = 0; cameraId < numberOfCamera; cameraId++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            //相机硬件属性
            Camera.getCameraInfo(cameraId, cameraInfo);

            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    this.backCameraId = cameraId;
                    this.backCameraInfo = cameraInfo;
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    this.frontCameraId = cameraId;
                    this.frontCameraInfo = cameraInfo;
                    break;
            }
        }

        Logger.debug(TAG, "initCameraInfo mBackCameraId=" + backCameraId + ", mFrontCameraId=" + frontCameraId);
    }

    /**
     * 是否支持的格式
     */
    private boolean isPreviewFormatSupported(Camera.Parameters parameters, int previewFormat) {
        final List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
        // A null list of formats counts as not supported.
        return supportedPreviewFormats != null && supportedPreviewFormats.contains(previewFormat);
    }

    private boolean hasBackCamera() {
        return this.backCameraId != -1;
    }

    private boolean hasFrontCamera() {
        return this.frontCameraId != -1;
    }

    private boolean checkPermissions() {
        for (String permission : permissions) {
            // One missing permission fails the whole check.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    private void openCamera(int cameraId) {
        // Opens and releases must alternate; a second open without a release in between throws on
        // the camera thread.
        if (this.camera != null) {
            throw new RuntimeException("You must close previous camera before open a new one.");
        }

        String cameraPermission = Manifest.permission.CAMERA;
        int permissionResult = ContextCompat.checkSelfPermission(this, cameraPermission);
        // Without the camera permission nothing opens, camera stays null, and every later step
        // returns without effect.
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            this.camera = Camera.open(cameraId);

            this.openedCameraId = cameraId;
            // Any id other than the front id takes the back info.
            this.cameraInfo = (cameraId == this.frontCameraId) ? this.frontCameraInfo : this.backCameraInfo;
            Logger.debug(TAG, "Camera[" + cameraId + "] has been opened.");

            // The display orientation is set once at open from the rotation at that moment.
            this.camera.setDisplayOrientation(computeDisplayOrientation(cameraInfo));
        }
    }

    private void setPictureSize(int width, int height) {
        Camera camera = this.camera;
        // A zero size, or an unopened camera, leaves the picture size unchanged.
        if (camera == null || width == 0 || height == 0) {
            return;
        }
        // The surface's height over width is compared with each size's width over height, because
        // camera sizes are listed landscape while the surface here is portrait.
        float pictureAspectRatio = ((float) height) / width;

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        for (final Camera.Size pictureSize : supportedPictureSizes) {
            // The first size whose ratio is exactly equal is used; for a 1080x1920 surface the
            // ratio is 1920/1080, which matches a 1920x1080 picture size. If no size matches, the
            // camera keeps its current picture size.
            if (((float) pictureSize.width / pictureSize.height) == pictureAspectRatio) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                camera.setParameters(parameters);
                Logger.debug(TAG, "setPictureSize() called with: width = " + pictureSize.width + "; height = " + pictureSize.height);
                break;
            }
        }
    }

    /**
     * 有些相机的预览尺寸和预览窗口尺寸并不对应，这样相机的预览会被拉伸得不正常
     * 所以选择与预览窗口比例相同且不超过窗口大小的预览尺寸
     */
    @SuppressWarnings("MagicNumber") private void setPreviewSize(int width, int height) {
        Camera camera = this.camera;
        Logger.debug(TAG, "setPreviewSize() shortSide = " + width + ", longSide = " + height);
        if (camera == null || width == 0 || height == 0) {
            return;
        }
        float previewAspectRatio = ((float) height) / width;
        Logger.debug(TAG, "setPreviewSize() aspectRatio = " + previewAspectRatio);

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        for (final Camera.Size previewSize : supportedPreviewSizes) {
            Logger.debug(TAG, "setPreviewSize() supportedPreviewSizes previewSize = " + previewSize.width + "; height = " + previewSize.height);
            // A size is chosen only if its ratio is exactly equal and it fits inside the surface;
            // for a 1080x1920 surface, 1920x1080 qualifies because 1080 <= 1080 and 1920 <= 1920,
            // while 2560x1440 is too large. Without a match no parameter is changed.
            if (((float) previewSize.width / previewSize.height) == previewAspectRatio && previewSize.height <= width && previewSize.width <= height) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                Logger.debug(TAG, "setPreviewSize() called with: width = " + previewSize.width + "; height = " + previewSize.height);

                if (isPreviewFormatSupported(parameters, ImageFormat.NV21)) {
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    int previewWidth = previewSize.width;
                    int previewHeight = previewSize.height;

                    // The buffer size comes from the format's bits per pixel; at 12 bits, a
                    // 1920x1080 preview needs 1920 * 1080 * 12 / 8 = 3110400 bytes.
                    int previewFormat = parameters.getPreviewFormat();
                    PixelFormat pixelFormat = new PixelFormat();
                    PixelFormat.getPixelFormatInfo(previewFormat, pixelFormat);

                    // 一帧所需的字节数
                    int bufferSize = previewWidth * previewHeight * pixelFormat.bitsPerPixel / 8;
                    // Three buffers are queued; PreviewBufferRecycler returns each filled one to
                    // the camera.
                    camera.addCallbackBuffer(new byte[bufferSize]);
                    camera.addCallbackBuffer(new byte[bufferSize]);
                    camera.addCallbackBuffer(new byte[bufferSize]);

                    Logger.debug(TAG, "Add three callback buffers with size: " + bufferSize);
                }

                List<String> focusModes = parameters.getSupportedFocusModes();

                for (String mode : focusModes) {
                    Logger.debug(TAG, "focusModes mode = " + mode);
                }

                // Continuous picture focus is chosen only when the camera lists it; otherwise the
                // current focus mode stays.
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // Size, format and focus are applied in one setParameters call after they are all
                // set.
                camera.setParameters(parameters);
                break;
            }
        }
    }

    /**
     * 设置相机预览输出的 SurfaceHolder
     */
    private void setPreviewDisplay(SurfaceHolder previewSurface) {
        Camera cameraCopy = this.camera;
        if (cameraCopy != null && previewSurface != null) {
            try {
                cameraCopy.setPreviewDisplay(previewSurface);
                Logger.debug(TAG, "setPreviewSurface() called");
            } catch (IOException e) {
                // A failure here is only printed, and the preview start posted next then runs with
                // no display set.
                e.printStackTrace();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 相机回调
    ///////////////////////////////////////////////////////////////////////////
    private class PreviewBufferRecycler implements Camera.PreviewCallback {
        @Override public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Handing each buffer straight back keeps the queue filled; any frame that arrives
            // while no buffer is queued is not delivered.
            camera.addCallbackBuffer(data);
        }
    }

    private class ShutterLogger implements Camera.ShutterCallback {
        @Override public void onShutter() {
            Logger.debug(TAG, "onShutter() called");
        }
    }

    private class RawPictureCallback implements Camera.PictureCallback {
        @Override public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug(TAG, "On raw taken.");
        }
    }

    private class PostviewPictureCallback implements Camera.PictureCallback {
        @Override public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug(TAG, "On postview taken.");
        }
    }

    @SuppressWarnings("MagicNumber") private class JpegPictureCallback implements Camera.PictureCallback {
        @Override public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug(TAG, "On jpeg taken.");
            // The flag is cleared before the null check, so a capture with no JPEG data still
            // allows the next one.
            takingPicture = false;
            if (data != null) {

                // The JPEG is rotated by the preview angle, without the front camera's mirror
                // compensation. The cameraInfo used is the one in effect when the callback fires.
                int orientation = computeDisplayOrientation(cameraInfo);
                // Example: a front camera with orientation 270 at rotation 0 has display
                // orientation 90, so the JPEG is rotated by (360 - 90) % 360 = 270.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = (360 - orientation) % 360;
                }

                // decodeBytes returns null for bytes that cannot be decoded, and rotateBitmap
                // needs a non-null bitmap.
                Bitmap rotatedBitmap = BitmapUtils2.rotateBitmap(BitmapUtils2.decodeBytes(data), orientation);
                // FileStorage is initialised before each save.
                FileStorage.init();
                FileStorage.savePhoto(FileStorage.convertBitmap(rotatedBitmap));
                // The next screen gets extra "from" = 0, and the caller's MIME type is copied only
                // when it is not empty.
                Intent intent = new Intent(Camera1Activity.this, CameraPrewActivity.class).putExtra("from", 0);
                if (!TextUtils.isEmpty(getIntent().getType())) {
                    intent.setType(getIntent().getType());
                }
                startActivity(intent);
                // Zero for both animations switches the transition animation off.
                overridePendingTransition(0, 0);
            }
        }
    }

    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @SuppressWarnings("MagicNumber") @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(TAG, "PreviewSurfaceCallback surfaceCreated");
        }

        @SuppressWarnings("MagicNumber") @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug(TAG, "PreviewSurfaceCallback surfaceChanged");
            // The holder and size are stored on the main thread; the camera steps work from the
            // values carried in the messages.
            surfaceHolder = holder;
            surfaceWidth = width;
            surfaceHeight = height;

            Logger.debug(TAG, "PreviewSurfaceCallback surfaceChanged width=" + width + ", height=" + height);

            // The order matters because the handler runs messages one by one: preview size,
            // picture size and display are set before the preview starts, and each step returns
            // without effect if the camera is not yet open.
            Handler cameraHandler = Camera1Activity.this.cameraHandler;
            if (cameraHandler != null) {
                // 3: 预览尺寸，7: 拍照尺寸，4: 预览 surface，5: 开始预览
                cameraHandler.obtainMessage(3, width, height).sendToTarget();
                cameraHandler.obtainMessage(7, width, height).sendToTarget();
                cameraHandler.obtainMessage(4, holder).sendToTarget();
                cameraHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the stored holder and size are cleared; nothing is posted, and the camera is
            // released by onPause.
            surfaceHolder = null;
            surfaceWidth = 0;
            surfaceHeight = 0;
        }
    }

    public static class BitmapUtils2 {

        public static Bitmap rotateBitmap(Bitmap input, int orientationDegree) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientationDegree);
            // filter = true smooths the rotated pixels; a rotation of 90 or 270 swaps the width
            // and height of the result.
            return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
        }

        public static Bitmap decodeBytes(byte[] bytes) {
            // The whole array is decoded as one image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    private class ShutterClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            Handler cameraHandler = Camera1Activity.this.cameraHandler;
            if (cameraHandler != null) {
                // Code 8 runs takePicture on the camera thread, where the camera and takingPicture
                // checks decide whether anything happens.
                cameraHandler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * Enabled in onStart and disabled in onStop; its callback takes no action when the orientation
     * changes.
     */
    private class OrientationListener extends OrientationEventListener {
        private OrientationListener(Context context) {
            super(context);
        }

        @SuppressWarnings("MagicNumber") @Override public void onOrientationChanged(int orientation) {
        }
    }
}
