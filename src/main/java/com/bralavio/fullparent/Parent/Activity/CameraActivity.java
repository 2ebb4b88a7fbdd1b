package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ChildDayTakeInfo;
import com.bralavio.fullparent.Parent.Data.WrongCatchData;
import com.bralavio.fullparent.Parent.View.NoScrollViewPager;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherSelectShellImageActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import app.adapter2.ViewPagerAdapter;
import com.bralavio.fullparent.VedioActivity;
import com.bralavio.fullparent.View.CameraMaskView;
import com.bralavio.fullparent.View.GraddView;
import com.bralavio.fullparent.View.PreSurfaceView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import log.Logger;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Camera2, ImageReader and Image all need API 21, so the whole activity is marked for Lollipop;
 * lint then accepts the camera calls made throughout the class without per-call version checks.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraActivity extends BaseActivity {
    /**
     * Used as the log tag and as the key given to SSApplication.registerActivity; onDestroy passes
     * the same text as a literal to SSApplication.finishActivity, so the two must stay equal if
     * either is renamed.
     */
    private static String TAG = "CameraActivity";
    /**
     * When true, a YUV preview reader is built in setupPreview, added as a request target and
     * session output in createCaptureSession, and SmartCropper and OpenCV are set up in onCreate.
     * All three places test this flag, so they stay consistent; createCaptureSession reads
     * mPreviewImageReader's surface whenever the flag is set.
     */
    private static final Boolean PREVIEW_READER_ENABLED = Boolean.TRUE;  //开启预览监听获取拍摄照片

    /**
     * Conversion from screen rotation to JPEG orientation.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    /**
     * Picks the size rule in chooseMaxSize: TYPE_PREVIEW also requires the size to fit the screen
     * with width and height swapped, while TYPE_CAPTURE accepts any size with the requested ratio;
     * chooseMinSize takes the argument but does not read it.
     */
    private static final int TYPE_PREVIEW = 1;
    private static final int TYPE_CAPTURE = 2;

    /**
     * Request code handed to requestPermissions whenever requestMissingPermissions finds a
     * permission that is neither cached as granted in SSApplication nor granted by the system.
     */
    private static final int Permission_REQUEST_CODE = 6000;
    /**
     * Request code for the gallery picker started by PhotoChooseUtils.pickImage; onActivityResult
     * handles a result only when it carries this code together with RESULT_OK.
     */
    private static final int ACTIVITY_RESULT_PHOTOS = 2;

    /**
     * Message codes for mainHandler: the scan hint shown after about three seconds of auto scan
     * without a result, the removal of that hint, the daily-limit dialog posted from a detection
     * thread, and the removal of the manual-mode tip three seconds after it appears.
     */
    private static final int H_M_SCAN_TIP = 1001;
    private static final int H_REMOVE_SCAN_HINT_ICON = 1002;
    private static final int H_MESSAGE_UPDATE_USER_LIMIT = 1003;
    private static final int H_REMOVE_MANUSCAN_TIP_ICON = 1004;

    /**
     * Set to this activity in onCreate and used by listeners, network callbacks and worker threads
     * for toasts, resources and intents, so it must be assigned before initViews wires any of
     * them.
     */
    private Context context;

    //mainHandler 处理ui线程更新数据和回调， backgroundHandler处理拍照状态回调
    private Handler mainHandler, backgroundHandler;
    private Handler uiHandler;

    /**
     * Gates the verbose per-frame logging in the preview reader, the detection thread and the
     * focus callback; with it false only the coarse log lines remain.
     */
    private boolean debugLog = false;
    /**
     * Overwritten in onCreate by the "subject" extra, which may be null, and by the three subject
     * tabs. Every reader tests it with TextUtils.isEmpty, so a null or empty value just means no
     * MIME type is set on the outgoing intent and resetPager leaves the pager alone.
     */
    private String subject = "";

    /**
     * Orders sizes by pixel area. The product is taken in long so large sizes cannot overflow int,
     * and Long.signum squeezes the difference to -1, 0 or 1; for example 4000x3000 (12,000,000)
     * against 1920x1440 (2,764,800) gives 1.
     */
    static class AreaComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Page views shown by modePager; initViews inflates and adds a single page before handing the
     * list to ViewPagerAdapter, so the list must be filled before setAdapter runs.
     */
    private List<View> pagers = new ArrayList<>();  //管理其他模式添加视图

    private ImageReader previewImageReaderUnused;
    /**
     * Filled in by setupPreview: the manager is reused by openCamera, the characteristics are read
     * by setupCapture, setupPreviewImageReader and getFpsRange, so all of them depend on
     * setupPreview running first. The camera id is fixed to "0".
     */
    private CameraManager mCameraManager;
    private CameraCharacteristics mCharacteristics = null; //相机摄像头特性参数
    private String mCameraId;
    private RelativeLayout scan_auto_layout, scan_manual_layout;
    private ImageView scan_manu_icon, topLeftIcon, topRightIcon, leftIcon, rightIcon;
    private TextView orgTextView, scan_status_text, scanModeText, shell_select_text, manageText;
    private TextView modeTabFirst, modeTabSecond, modeTabThird;
    private NoScrollViewPager modePager;
    private ImageView albumIcon, flashToggleBtn, closeIcon;
    private RelativeLayout parent_mode_layout;

    /**
     * Its on-screen width and height are used by the detection thread to map corner points from
     * bitmap pixels to view pixels for mMaskView.
     */
    private PreSurfaceView mPreviewSurface;
    private GraddView mGraddView;
    private CameraMaskView mMaskView;
    private boolean returnedFromCrop = false;

    /**
     * 当前摄像头硬件支持能力
     */
    private int hardwareLevel = 2;
    /**
     * Read when the device opens and when the preview session is configured, so a flash choice
     * survives a camera reopen; flipped by flashClickListen and reset to false in onDestroy.
     */
    private boolean flashOn = false;
    /**
     * Starts true and is cleared in setupPreview for the EXTERNAL, LIMITED, FULL and LEVEL_3
     * hardware levels, so it stays true for LEGACY and any other level. When true, flash-on stills
     * use CONTROL_AE_MODE_ON_ALWAYS_FLASH; when false, they use AE on with FLASH_MODE_TORCH.
     */
    private boolean mCamLowCapability = true;

    /**
     * A {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its status.
     * 相机设备状态机
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            Logger.d(TAG, "onOpened: ");
            // Keeps the device, then builds the still-capture request aimed at
            // mCaptureImageReader, which setupCapture creates before openCamera, so the reader
            // surface already exists here. Continuous-picture autofocus is set so a still is taken
            // with the focus the preview has already settled. createCaptureSession then builds the
            // preview request and the session from this same device.
            try {
                mCameraDevice = cameraDevice;
                mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);//设置拍照请求
                mCaptureRequestBuilder.addTarget(mCaptureImageReader.getSurface());//拍照信息输出到此处
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);//自动对焦，及时进行调整
                if (flashOn) {
                    if (mCamLowCapability) {
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    } else {
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    }
                    // Brings the flash button icon back in line with flashOn each time the device
                    // opens, for example after the surface was destroyed and recreated.
                    flashToggleBtn.setImageResource(R.drawable.camera_flash_on);
                } else {
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    flashToggleBtn.setImageResource(R.drawable.camera_flash_off);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The still request gets the frame-rate range chosen by getFpsRange, the same range
            // the preview request receives in onConfigured, so preview and capture run under the
            // same exposure timing limits.
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, getFpsRange()); //锁定帧率
            //创建摄像头CaptureSession(摄像会话)
            createCaptureSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            Logger.d(TAG, "onDisconnected: ");
            // The device handed to the callback is closed directly, and closeCamera then releases
            // the session, the device field and both readers. canTakePicture is reset so the
            // shutter is not left locked, and the activity finishes because no camera is left to
            // preview.
            try {
                cameraDevice.close();
                closeCamera();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
                Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
            }
            canTakePicture = true;
            finish();
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Logger.d(TAG, "onError: error = " + error);
            // Errors are mapped to toasts: in use or too many cameras open gives camera_beUsing,
            // disabled or device failure gives camera_FatalError, and any other code, such as a
            // camera service error, gives internal_error. Cleanup and finish then follow as in
            // onDisconnected.
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    Toast.makeText(context, R.string.camera_beUsing, Toast.LENGTH_SHORT).show();
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    Toast.makeText(context, R.string.camera_FatalError, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                    break;
            }
            try {
                cameraDevice.close();
                closeCamera();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
                Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
            }
            canTakePicture = true;
            finish();
        }
    };

    /**
     * Written by mCaptureCallback on the background camera thread and read by the preview reader
     * on the main thread; auto scan only runs detection while it equals
     * CONTROL_AF_STATE_PASSIVE_FOCUSED. onResume sets it to 0, the value of
     * CONTROL_AF_STATE_INACTIVE.
     */
    private int mAfState = CaptureResult.CONTROL_AF_STATE_INACTIVE; //自动对焦状态

    private View rootView;
    private RelativeLayout shutterRL;
    private TextView user_layout;

    /**
     * Window attributes captured in onCreate; showDayImagesPopup lowers alpha to 0.6 to dim the
     * screen behind the popup and the popup's dismiss listener restores it to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    private ImageView popupImageView;
    // 自动扫描提示图标是否已显示过
    private boolean mHaveShowScanTip = false;
    // 正在识别预览帧，暂停处理新的帧
    private boolean mDetecting = false;

    /**
     * Path received with the SHOW_DAY_IMAGES event; it is loaded into the popup image and sent
     * back unchanged inside the UPDATE_DAY_IMAGES event when the popup button is pressed.
     */
    private String mDayImageFolderPath;  //多张图片拼接视角展示
    private PopupWindow mPopWindow;

    /**
     * Keeps the manual-mode tip to one showing per resume; refreshScanModeView sets it when the
     * tip appears, and onResume clears it again.
     */
    private boolean mHaveShowManuScanTip = false;
    /**
     * Read from the "resgiter" extra and forwarded under the same key to CameraPrewActivity;
     * together with disabled user events it hides every scan-mode control in refreshScanModeView.
     */
    private boolean registerMode = false;

    /**
     * 闪光灯状态变更
     */
    private final View.OnClickListener flashClickListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The preview request turns flash on with CONTROL_AE_MODE_ON_ALWAYS_FLASH whatever the
            // hardware level, while the still request follows mCamLowCapability. Only the preview
            // is reissued here; the still builder change takes effect at the next takePicture. If
            // the builders do not exist yet, the set call throws before flashOn flips, the catch
            // prints it, and the state stays as it was.
            try {
                if (flashOn) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    flashToggleBtn.setImageResource(R.drawable.camera_flash_off);
                    flashOn = false;
                } else {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    if (mCamLowCapability) {
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    } else {
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);

                    }
                    flashToggleBtn.setImageResource(R.drawable.camera_flash_on);
                    flashOn = true;
                }

                // Repeating is stopped first and its failure only logged, so the new preview
                // request with the changed flash mode is still issued through setRepeatingRequest
                // on the background handler.
                if (mCaptureSession != null) {
                    try {
                        mCaptureSession.stopRepeating();
                    } catch (Exception e) {
                        Logger.e(TAG, "stopRepeating: e = " + e.getMessage());
                    }
                    mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback, backgroundHandler);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * One field holds whichever limit dialog is open; every button listener dismisses and clears
     * it, and onDestroy dismisses it if still showing, so a dialog does not outlive the activity.
     */
    private Dialog mTipDialog;
    private TextView userTextView;

    /**
     * A reference to the opened CameraDevice
     */
    private CameraDevice mCameraDevice;

    /**
     * The CameraCaptureSession for camera preview
     */
    private CameraCaptureSession mCaptureSession;

    /**
     * A {@link ImageReader} that handle still image capture
     */
    private ImageReader mCaptureImageReader;

    /**
     * A {@link ImageReader} that handle live preview
     */
    private ImageReader mPreviewImageReader;

    /**
     * {@link CaptureRequest.Builder} for the camera preview
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;

    /**
     * {@link CaptureRequest.Builder} for still image capture
     */
    private CaptureRequest.Builder mCaptureRequestBuilder;

    /**
     * 检测权限
     */
    private boolean requestMissingPermissions() {
        // Builds the list of permissions that are neither marked granted in SSApplication nor
        // granted by the system. It returns true only when the list is empty; otherwise it starts
        // an asynchronous system request and returns false without waiting for the answer.
        List<String> permissions = new ArrayList<>();
        if (!SSApplication.hasCameraPermission && PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (!SSApplication.hasReadStoragePermission && PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!SSApplication.hasWriteStoragePermission && PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Permission_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Returns the largest size whose width/height equals height/width of the requested ratio;
     * callers pass 3, 4, giving 4/3 = 1.3333334. For example 4032x3024 passes because 4032/3024
     * rounds to the same float, while 1920x1080 (1.7777778) is dropped.
     */
    private Size chooseMaxSize(Size[] choices, int width, int height, int type) {
        // Collect the sizes with the requested aspect ratio; preview sizes must fit the screen
        List<Size> suitableSize = new ArrayList<>();
        float aspectRatio;
        aspectRatio = (float) height / width;
        Logger.i(TAG, "chooseOptimalSize input : " + width + "/" + height + ", aspectRatio = " + aspectRatio);

        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        Logger.i(TAG, "chooseOptimalSize screenWidth: " + screenWidth + "/" + screenHeight);
        for (Size optionSize : choices) {
            float gapValue = optionSize.getWidth() / (float) optionSize.getHeight();
            // The ratio test is exact float equality, so only sizes whose quotient rounds to the
            // identical float are kept; near matches such as 1.33 are rejected.
            if (gapValue == aspectRatio) {

                if (type == TYPE_PREVIEW) {
                    // Camera sizes are landscape while the screen is measured in portrait, so the
                    // size's height is compared with the screen width and its width with the
                    // screen height. On a 1080x2340 screen, 1440x1080 passes because 1080 <= 1080
                    // and 1440 <= 2340.
                    if (optionSize.getHeight() <= screenWidth && optionSize.getWidth() <= screenHeight) {
                        suitableSize.add(optionSize);
                        Logger.i(TAG, "TYPE_PREVIEW suitableSize width=" + optionSize.getWidth() + ", height=" + optionSize.getHeight());
                    }

                } else if (type == TYPE_CAPTURE) {
                    suitableSize.add(optionSize);
                    Logger.i(TAG, "TYPE_CAPTURE suitableSize width=" + optionSize.getWidth() + ", height=" + optionSize.getHeight());
                }
            }
        }

        // Collections.max with AreaComparator picks the largest surviving area. If nothing
        // matched, the first offered size is returned as is, whatever its ratio, so callers always
        // get a size when the array is not empty.
        if (suitableSize.size() > 0) {
            return Collections.max(suitableSize, new AreaComparator());
        } else {
            Logger.e(TAG, "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Returns the smallest 4:3 size whose height is at least the screen width, keeping preview
     * frames for detection cheap but no narrower than the screen. On a 1080-wide screen, 1280x960
     * is dropped, and of 1440x1080 and 4032x3024 the smaller 1440x1080 wins. With no match it
     * falls back to the first offered size.
     */
    private Size chooseMinSize(Size[] choices, int width, int height, int type) {
        // Collect the sizes with the requested aspect ratio whose height is at least the screen width
        List<Size> suitableSize = new ArrayList<>();
        float aspectRatio;
        aspectRatio = (float) height / width;
        Logger.i(TAG, "chooseOptimalSize input : " + width + "/" + height + ", aspectRatio = " + aspectRatio);

        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        Logger.i(TAG, "chooseOptimalSize screenWidth: " + screenWidth + "/" + screenHeight);
        for (Size optionSize : choices) {
            float gapValue = optionSize.getWidth() / (float) optionSize.getHeight();
            if (gapValue == aspectRatio) {

                if (optionSize.getHeight() >= screenWidth) {

                    suitableSize.add(optionSize);
                    Logger.i(TAG, "TYPE_PREVIEW suitableSize width=" + optionSize.getWidth() + ", height=" + optionSize.getHeight());
                }

            }
        }

        if (suitableSize.size() > 0) {
            return Collections.min(suitableSize, new AreaComparator());
        } else {
            Logger.e(TAG, "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * {@link CameraCaptureSession.CaptureCallback} that tracks the auto focus state.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback
            = new CameraCaptureSession.CaptureCallback() {
        // A null AF state leaves mAfState at its last value; any other state is stored, so the
        // preview reader always sees the latest reported focus state. It runs on
        // backgroundHandler, the handler passed with every repeating request.
        private void updateAfState(CaptureResult result){
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null){
                if (debugLog) {
                    Logger.d(TAG, "mCaptureCallback afState null!");
                }
            }else if(CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState){
                mAfState = afState;
                if (debugLog) {
                    Logger.d(TAG, "mCaptureCallback Focus_Locked!");
                }
            }else{
                mAfState = afState;
                if (debugLog) {
                    Logger.d(TAG, "mCaptureCallback afState=" + afState);
                }

                switch (afState){
                    case CaptureResult.CONTROL_AF_STATE_INACTIVE: //INACTIVE为聚焦未激活
                        break;
                }
            }
        }
        // Both final and partial results feed updateAfState, so the focus state can update before
        // a frame's total result is ready.
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            updateAfState(result);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            updateAfState(partialResult);
        }
    };

    /**
     * Holds the bytes of the last accepted image. The JPEG reader, the detection thread and the
     * gallery thread fill it; the detection thread sets it to null on any rejection, and the
     * preview reader's hint timer treats null as "nothing found yet".
     */
    private byte[] mBytes;

    /**
     * Counts preview frames since the last detection attempt; an attempt needs at least five, and
     * the counter restarts at zero after each one.
     */
    private int frameCount = 0;
    /**
     * Chosen from UserPrefs in onResume and by the two scan-mode layouts; detection of preview
     * frames runs only while it is true.
     */
    private boolean mAutoScan = true;
    /**
     * Time in milliseconds when the current auto-scan attempt started; zero means not started, so
     * the next eligible frame records a fresh start before the three-second hint timeout is
     * measured.
     */
    private long mTimeStamp = 0;

    /**
     * 导入OpenCV
     */
    private void initOpenCV() {
        // initDebug loads the OpenCV native library bundled with the app; the result is only
        // logged, so a failure surfaces later when the preview reader calls into Mat or Imgproc.
        if (OpenCVLoader.initDebug()) {

            Logger.v(TAG, "OpenCV Lode success");

        } else {

            Logger.v(TAG, "OpenCV Lode failed ");

        }
    }

    static {
        // Maps display rotation to degrees of clockwise rotation for a sensor mounted sideways:
        // portrait (ROTATION_0) gives 90, ROTATION_90 gives 0. takePicture uses it for
        // JPEG_ORIENTATION, and the preview reader uses it to rotate frame bitmaps upright before
        // detection.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }


    /**
     * getRealMetrics measures the full display including system bars, so size choices compare
     * camera sizes against the whole physical screen rather than the app window.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 关闭相机，释放资源
     */
    private synchronized void closeCamera() {
        // Releases the session, then the device, then both readers, nulling each field so a repeat
        // call finds nothing left to close. It is synchronized because it can be reached from the
        // surface callback, onStop, onDestroy and the device state callback.
        if (mCaptureSession != null) {
            try {
                mCaptureSession.stopRepeating();
            } catch (Exception e) {
                Logger.e(TAG, "stopRepeating: e = " + e.getMessage());
            }
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mCaptureImageReader != null) {
            mCaptureImageReader.close();
            mCaptureImageReader = null;
        }
        if (mPreviewImageReader != null) {
            mPreviewImageReader.close();
            mPreviewImageReader = null;
        }
    }


    /**
     * 自动扫描方式 刷新视图
     *
     * @param auto
     */
    private void refreshScanModeView(boolean auto) {

        // With user events disabled in register mode, all scan-mode controls are hidden. Otherwise
        // exactly one of the auto and manual layouts is visible and the label names the mode.
        if (SSApplication.isUserEventDisabled() && registerMode) {
            scan_auto_layout.setVisibility(View.GONE);
            scan_manual_layout.setVisibility(View.GONE);
            scan_auto_layout.setVisibility(View.GONE);
            scanModeText.setVisibility(View.GONE);
            scan_status_text.setVisibility(View.GONE);
        } else {
            scan_status_text.setVisibility(View.VISIBLE);
            scan_auto_layout.setVisibility(auto ? View.VISIBLE : View.GONE);
            scan_manual_layout.setVisibility(auto ? View.GONE : View.VISIBLE);
            scanModeText.setVisibility(View.VISIBLE);
            scanModeText.setText(context.getResources().getString(auto ? R.string.auto_scan : R.string.manu_scan));
            // mainHandler exists only after setupCapture has run, so before the camera is first
            // set up the tip icons are not touched here.
            if (null != mainHandler) {
                if (auto) {
                    scan_manu_icon.setVisibility(View.GONE);
                    scanHintIcon.setVisibility(View.GONE);
                } else {
                    mainHandler.removeMessages(H_M_SCAN_TIP);
                    scanHintIcon.setVisibility(View.GONE);
                    Logger.i(TAG, "refreshScanModeView mHaveShowManuScanTip=" + mHaveShowManuScanTip);
                    // Switching to manual cancels any pending auto hint and shows the manual tip
                    // once per resume, scheduling its removal after 3000 ms through
                    // H_REMOVE_MANUSCAN_TIP_ICON.
                    if (!mHaveShowManuScanTip) {
                        scan_manu_icon.setVisibility(View.VISIBLE);
                        mHaveShowManuScanTip = true;
                        mainHandler.sendEmptyMessageDelayed(H_REMOVE_MANUSCAN_TIP_ICON, 3000);
                    }
                }
            }
        }
        Logger.i(TAG, "refreshScanModeView auto=" + auto);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupCapture() throws Exception {

        // A new HandlerThread gives the camera its own looper for session state and capture
        // callbacks, keeping them off the UI thread. mainHandler is built next, before
        // refreshScanModeView, because that method posts tip messages through it.
        HandlerThread backgroundThread = new HandlerThread("Camera2");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        mainHandler = new Handler(getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.i(TAG, "mainHandler msg.what=" + msg.what);
                switch (msg.what) {
                    // The manual tip is hidden first so the two hints never show together; the
                    // auto hint is shown only if not yet marked shown this resume, and its removal
                    // is scheduled 3000 ms later.
                    case H_M_SCAN_TIP:
                        scan_manu_icon.setVisibility(View.GONE);
                        if (!mHaveShowScanTip) {
                            scanHintIcon.setVisibility(View.VISIBLE);
                            mainHandler.sendEmptyMessageDelayed(H_REMOVE_SCAN_HINT_ICON, 3000);
                        }else{
                            scanHintIcon.setVisibility(View.GONE);
                        }
                        break;
                    // Marking the hint shown stops it from coming back until the next onResume,
                    // and zeroing mTimeStamp makes the next eligible frame start a new
                    // three-second window.
                    case H_REMOVE_SCAN_HINT_ICON:
                        scanHintIcon.setVisibility(View.GONE);
                        mHaveShowScanTip = true;
                        mTimeStamp=0;
                        break;
                    // Posted by the detection thread after it accepts a crop while the daily limit
                    // is reached; that thread returns without clearing mDetecting, so this
                    // dialog's first button is what resumes auto detection and hides the mask. The
                    // second button opens TransactionManageActivity.
                    case H_MESSAGE_UPDATE_USER_LIMIT:
                        mTipDialog = DialogHelper.createSimpleDialog(context, getString(R.string.day_times_limit), getString(R.string.use_guide),getString(R.string.buy_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipDialog != null && mTipDialog.isShowing()) {
                                    mTipDialog.dismiss();
                                    mTipDialog = null;
                                }
                                mDetecting = false;
                                mMaskView.setVisibility(View.GONE);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(context, TransactionManageActivity.class));
                            }
                        });
                        if (mTipDialog != null && !mTipDialog.isShowing()) {
                            mTipDialog.show();
                        }
                        break;
                    case H_REMOVE_MANUSCAN_TIP_ICON:
                        scan_manu_icon.setVisibility(View.GONE);
                        mHaveShowManuScanTip = true;
                        break;
                    default:
                        break;
                }
            }
        };

        // The scan-mode controls are refreshed here, once mainHandler exists, so the manual tip
        // can schedule its own removal.
        refreshScanModeView(mAutoScan);
        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Arguments 3, 4 ask for 4:3, and TYPE_CAPTURE skips the screen-fit test, so the still
        // reader gets the largest 4:3 JPEG size the sensor offers.
        Size jpegSize = chooseMaxSize(map.getOutputSizes(ImageFormat.JPEG), 3, 4, TYPE_CAPTURE);
        Logger.d(TAG, "setCapture: map=" + map.toString());
        Logger.d(TAG, "JPEG all support capture size: " + Arrays.toString(map.getOutputSizes(ImageFormat.JPEG)));
        Logger.d(TAG, "setCapture: suitableJpegSize w/h" + jpegSize.getWidth() + "/" + jpegSize.getHeight());
        // maxImages is 2, and the listener closes each image in its finally block so the reader
        // does not run out of buffers.
        mCaptureImageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG, 2);
        mCaptureImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onImageAvailable(ImageReader imageReader) {
                // Runs on mainHandler once a still arrives. The device is closed straight away, so
                // no preview resumes behind the next screen. For JPEG, plane 0 holds the whole
                // compressed file, and its remaining bytes are copied into mBytes before the image
                // is closed.
                Logger.d(TAG, "onImageAvailable callback time: " + System.currentTimeMillis());
                dismissLoading();
                if (mCameraDevice != null) mCameraDevice.close();
                Image image = null;
                try {
                    image = imageReader.acquireNextImage();
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    mBytes = new byte[buffer.remaining()];
                    buffer.get(mBytes);
                } catch (IllegalStateException e) {
                    Logger.e(TAG, e.getMessage());
                    return;
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
                // The copied JPEG replaces the temp file and CameraPrewActivity opens with "from"
                // 1, the incoming uploadType, the register flag under "resgiter", and the subject
                // as the intent type when one is set; the auto-scan and gallery paths send the
                // same extras.
                if (mBytes != null) {  //保存临时路径
                    FileStorage.clearTemp();
                    FileStorage.saveTemp(mBytes);
                    Intent preIntent = new Intent(context, CameraPrewActivity.class);
                    preIntent.putExtra("from", 1);
                    preIntent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                    preIntent.putExtra("resgiter", registerMode);
                    if (!TextUtils.isEmpty(subject)) {
                        preIntent.setType(subject);
                    }
                    startActivity(preIntent);
                    overridePendingTransition(0, 0);
                }
            }
        }, mainHandler);
        openCamera();
    }


    /**
     * setup camera w/h
     */
    private void setupPreview() {
        // Camera "0" is opened by fixed id. If its characteristics cannot be read, a toast is
        // shown and the activity finishes before any size or reader is set up.
        mCameraId = "0";
        CameraManager cameraManager = mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            mCharacteristics = cameraManager.getCameraCharacteristics(mCameraId);
        } catch (Exception e) {
            Logger.i(TAG, " setPreview getCameraCharacteristics Exception" + e);
            Toast.makeText(context, R.string.camera_not_detected, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The hardware level from the characteristics is unboxed into an int; it decides
        // mCamLowCapability, which later chooses between always-flash and torch for stills.
        hardwareLevel = mCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL
                || hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED
                || hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3
                || hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
            mCamLowCapability = false;
        }
        Logger.i(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL: " + getHardwareLevelName(hardwareLevel) + ", mCamLowCapability=" + mCamLowCapability);

        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // The preview stream gets the largest 4:3 SurfaceHolder size that fits the screen, and
        // setFixedSize makes the surface buffers exactly that size so the camera can output into
        // it.
        Size previewSize = chooseMaxSize(map.getOutputSizes(SurfaceHolder.class), 3, 4, TYPE_PREVIEW);
        Logger.d(TAG, "SurfaceHolder all support preview size: " + Arrays.toString(map.getOutputSizes(SurfaceHolder.class)));
        Logger.i(TAG, "setPreview preview suitableSize w/h: " + previewSize.getWidth() + "/" + previewSize.getHeight());
        mPreviewSurfaceHolder.setFixedSize(previewSize.getWidth(), previewSize.getHeight());

        // The preview reader is built before setupCapture because setupCapture opens the camera,
        // and createCaptureSession will read this reader's surface as soon as the device opens.
        if (PREVIEW_READER_ENABLED) {
            setupPreviewImageReader();
        }
        try {
            setupCapture();
        } catch (Exception e) {
            Toast.makeText(context, R.string.camera_not_detected, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Initialize the {@link #mPreviewImageReader}
     * 选择最小的预览尺寸
     */
    private void setupPreviewImageReader() {
        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Preview frames for detection use YUV_420_888 at the smallest 4:3 size at least as tall
        // as the screen is wide, for example 1440x1080 on a 1080-wide screen.
        Size jpegSize = chooseMinSize(map.getOutputSizes(ImageFormat.YUV_420_888), 3, 4, TYPE_CAPTURE);
        Logger.i(TAG, "setPreviewImageReader suitableJpegSize=" + jpegSize);
        // With maxImages at 2, each frame must be closed in the finally block below; once two
        // images are held, acquireNextImage throws IllegalStateException, which the catch only
        // logs.
        mPreviewImageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.YUV_420_888, 2);
        mPreviewImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onImageAvailable(ImageReader imageReader) {

                if (debugLog) {
                    Logger.d(TAG, "mPreviewImageReader onImageAvailable callback time: " + System.currentTimeMillis());
                }
                Image image = null;
                try {
                    image = imageReader.acquireNextImage();
                    if (image != null) {
                        if (debugLog) {
                            Logger.i(TAG, "image width/height:" + image.getWidth() + "/" + image.getHeight());
                        }
                        // Every frame is counted, but detection runs only in auto mode, after at
                        // least five frames, and while no detection thread is busy, so most frames
                        // are simply closed.
                        frameCount = frameCount + 1;
                        if (mAutoScan && frameCount >= 5 && !mDetecting) {  //延迟开启
                            final long currentTime = System.currentTimeMillis();
                            // The first eligible frame of an attempt stamps the start time used by
                            // the three-second hint check further down.
                            if (mTimeStamp == 0) {
                                mTimeStamp = currentTime;
                                Logger.i(TAG, "startScan mTimeStamp=" + mTimeStamp);
                            }
                            // imageToMat packs the planes into one I420 buffer, and cvtColor
                            // expands it into a four-channel RGBA Mat of height x width, which is
                            // what matToBitmap needs to fill an ARGB_8888 bitmap.
                            Mat imageMat = imageToMat(image);
                            Mat rgbaMat = new Mat(image.getHeight(), image.getWidth(), org.opencv.core.CvType.CV_8UC4);
                            // YUV(I420) 转 RGBA
                            Imgproc.cvtColor(imageMat, rgbaMat, Imgproc.COLOR_YUV2RGBA_I420);
                            if (debugLog) {
                                Logger.i(TAG, currentTime + ": laplacian=" + 0.0);
                                Logger.i(TAG, currentTime + ":  mAfState=" + mAfState);
                            }
                            // Detection only runs once the camera reports passive focus; unfocused
                            // frames skip it but still reach the hint check below.
                            if (CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == mAfState) {
                                Bitmap bitmapResult = Bitmap.createBitmap(rgbaMat.cols(), rgbaMat.rows(), Bitmap.Config.ARGB_8888);
                                Utils.matToBitmap(rgbaMat, bitmapResult, true);
                                final Matrix matrix = new Matrix();
                                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                                if (debugLog) {
                                    Logger.i(TAG, currentTime + ":  rotation=" + rotation);
                                }
                                // The bitmap is turned upright with the same mapping used for JPEG
                                // orientation; in portrait, ROTATION_0 gives 90 degrees, so a
                                // 1440x1080 frame becomes a 1080x1440 bitmap.
                                matrix.postRotate(ORIENTATIONS.get(rotation));
                                final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapResult, 0, 0, bitmapResult.getWidth(),
                                        bitmapResult.getHeight(), matrix, true);


                                // Corner detection runs on a new thread per attempt, keeping
                                // SmartCropper.scan and cropping off the main thread that delivers
                                // preview frames.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Setting mDetecting makes later frames skip detection
                                        // until this thread, or the limit dialog, clears it again.
                                        mDetecting = true;
                                        final Point[] outPoints = SmartCropper.scan(rotatedBitmap);
                                        Point point1 = null;
                                        Point point2 = null;
                                        Point point3 = null;
                                        Point point4 = null;
                                        int gapLeft, gapRight, gapTop, gapBottom;
                                        int gapVerticalValue = 0;
                                        int gapOriSidesValue = 0;
                                        // The four corners are used in the order top-left,
                                        // top-right, bottom-right, bottom-left, matching the names
                                        // given to dstPoints below; a null array, a count other
                                        // than four, or any null corner sends the frame to the
                                        // rejection branch.
                                        if (null != outPoints && outPoints.length == 4
                                                && (null != (point1 = outPoints[0])) && (null != (point2 = outPoints[1]))
                                                && (null != (point3 = outPoints[2])) && (null != (point4 = outPoints[3]))) {
                                            // Horizontal spans of the top and bottom edges and
                                            // vertical spans of the left and right edges, in
                                            // bitmap pixels; the two differences measure how far
                                            // opposite edges disagree.
                                            gapTop = Math.abs(point2.x - point1.x);
                                            gapBottom = Math.abs(point3.x - point4.x);

                                            gapLeft = Math.abs(point4.y - point1.y);
                                            gapRight = Math.abs(point3.y - point2.y);

                                            gapVerticalValue = Math.abs(gapBottom - gapTop);
                                            gapOriSidesValue = Math.abs(gapRight - gapLeft);

                                            if (debugLog) {
                                                Logger.i(TAG, currentTime + ": rotatedBitmap width/height: " + rotatedBitmap.getWidth() + "/" + rotatedBitmap.getHeight());
                                                Logger.i(TAG, currentTime + ": laplacian=" + 0.0 + ": xTopBottomDiff=" + gapVerticalValue + ", yLeftRightDiff=" + gapOriSidesValue + "/ xTopDiff=" + gapTop + ", xBottomDiff=" + gapBottom + ", yLeftDiff=" + gapLeft + ", yRightDiff=" + gapRight);
                                                Logger.i(TAG, currentTime + ": outPoints[0]=" + outPoints[0] + ": outPoints[1]=" + outPoints[1] + ", outPoints[2]=" + outPoints[2] + "/ outPoints[3]=" + outPoints[3]);
                                            }
                                            // SmartCropper.crop cuts the region bounded by the
                                            // four corners out of the upright bitmap; that crop is
                                            // what gets compressed and saved if the frame is
                                            // accepted.
                                            Bitmap cropBitmap = SmartCropper.crop(rotatedBitmap, outPoints);
                                            if (null == cropBitmap) return;
                                            int surfaceViewWidth = mPreviewSurface.getWidth();
                                            int surfaceViewHeight = mPreviewSurface.getHeight();
                                            int bitmapMarginLeft = Math.abs(Math.abs(outPoints[3].x) < Math.abs(outPoints[0].x) ? outPoints[3].x : outPoints[0].x);
                                            int bitmapMarginTop = Math.abs(Math.abs(outPoints[0].y) < Math.abs(outPoints[1].y) ? outPoints[0].y : outPoints[1].y);
                                            float rotatedBitmapWidth = rotatedBitmap.getWidth();
                                            float rotatedBitmapHeight = rotatedBitmap.getHeight();
                                            final float aspectWidthRatio = rotatedBitmapWidth / surfaceViewWidth;
                                            final float aspectHeightRatio = rotatedBitmapHeight / surfaceViewHeight;

                                            if (debugLog) {
                                                Logger.i(TAG, currentTime + ": surfaceViewWidth=" + surfaceViewWidth + "_surfaceViewHeight=" + surfaceViewHeight);
                                                Logger.i(TAG, currentTime + ": bitmapMarginLeft=" + bitmapMarginLeft + "_bitmapMarginTop=" + bitmapMarginTop);
                                                Logger.i(TAG, currentTime + ": cropBitmapWidth=" + cropBitmap.getWidth() + "_cropBitmapHeight=" + cropBitmap.getHeight());
                                                Logger.i(TAG, currentTime + ": rotatedBitmapWidth=" + rotatedBitmap.getWidth() + "_rotatedBitmapHeight=" + rotatedBitmap.getHeight());
                                                Logger.i(TAG, currentTime + ": aspectWidthRatio=" + aspectWidthRatio + "_aspectHeightRatio=" + aspectHeightRatio);
                                            }

                                            int finalWidth = (int) (cropBitmap.getWidth() * aspectWidthRatio);
                                            int finalHeight = (int) (cropBitmap.getHeight() * aspectHeightRatio);
                                            int marginLeft = (int) (bitmapMarginLeft * aspectWidthRatio);
                                            int marginTop = (int) (bitmapMarginTop * aspectHeightRatio);
                                            if (debugLog) {
                                                Logger.i(TAG, currentTime + ": finalWidth=" + finalWidth + "_finalHeight=" + finalHeight + "_marginLeft" + marginLeft + "_marginTop" + marginTop);
                                            }

                                            // Scales bitmap coordinates to the preview view's
                                            // pixels. With a 1080x1440 bitmap shown in a 1080x2160
                                            // view, xRatio is 1.0 and yRatio 1.5, so a corner at
                                            // (200, 300) maps to (200, 450).
                                            final float xRatio = surfaceViewWidth / (float) rotatedBitmap.getWidth();
                                            final float yRatio = surfaceViewHeight / (float) rotatedBitmap.getHeight();
                                            if (debugLog) {
                                                Logger.i(TAG, currentTime + ": xRatio=" + xRatio + "_yRatio=" + yRatio);
                                            }
                                            Point[] dstPoints = new Point[4];
                                            for (int mIndex = 0; mIndex < outPoints.length; mIndex++) {
                                                dstPoints[mIndex] = new Point((int) (outPoints[mIndex].x * xRatio), (int) (outPoints[mIndex].y * yRatio));
                                            }

                                            Point point_LeftTop = dstPoints[0];
                                            Point point_RightTop = dstPoints[1];
                                            Point point_RightBottom = dstPoints[2];
                                            Point point_LeftBottom = dstPoints[3];

                                            // Edge lengths are computed as Euclidean distances
                                            // between the scaled corners, so they are in view
                                            // pixels rather than bitmap pixels.
                                            int topLineLength = (int) Math.sqrt(Math.abs(point_RightTop.x - point_LeftTop.x) * Math.abs(point_RightTop.x - point_LeftTop.x) + Math.abs(point_RightTop.y - point_LeftTop.y) * Math.abs(point_RightTop.y - point_LeftTop.y));
                                            int bottomLineLength = (int) Math.sqrt(Math.abs(point_RightBottom.x - point_LeftBottom.x) * Math.abs(point_RightBottom.x - point_LeftBottom.x) + Math.abs(point_RightBottom.y - point_LeftBottom.y) * Math.abs(point_RightBottom.y - point_LeftBottom.y));
                                            int leftLineLength = (int) Math.sqrt(Math.abs(point_LeftBottom.x - point_LeftTop.x) * Math.abs(point_LeftBottom.x - point_LeftTop.x) + Math.abs(point_LeftBottom.y - point_LeftTop.y) * Math.abs(point_LeftBottom.y - point_LeftTop.y));
                                            int rightLineLength = (int) Math.sqrt(Math.abs(point_RightBottom.x - point_RightTop.x) * Math.abs(point_RightBottom.x - point_RightTop.x) + Math.abs(point_RightBottom.y - point_RightTop.y) * Math.abs(point_RightBottom.y - point_RightTop.y));

                                            int diffWidth = Math.abs(bottomLineLength - topLineLength);
                                            int diffHeight = Math.abs(rightLineLength - leftLineLength);
                                            // atan2 gives the slope of the top and bottom edges in
                                            // radians, converted to degrees below. A top edge from
                                            // (100, 200) to (900, 300) gives atan2(100, 800),
                                            // about 0.124 rad or 7.1 degrees.
                                            double dy1 = point_RightTop.y - point_LeftTop.y;
                                            double dx1 = point_RightTop.x - point_LeftTop.x;
                                            double angleTop = Math.atan2(dy1, dx1); //atan2求反正切函数  double类型弧度值范围-π到π之间，如果y和x都是0，那么返回0；
                                            double dy2 = point_RightBottom.y - point_LeftBottom.y;
                                            double dx2 = point_RightBottom.x - point_LeftBottom.x;
                                            double angleBottom = Math.atan2(dy2, dx2);
                                            final double thetaTop = angleTop * (180 / Math.PI);
                                            final double thetaBottom = angleBottom * (180 / Math.PI);
                                            if (debugLog) {
                                                Logger.i(TAG, currentTime + ": topLength=" + topLineLength + "_bottomLength=" + bottomLineLength + "_leftLength" + leftLineLength + "_rightLength" + rightLineLength);
                                                Logger.i(TAG, currentTime + ": diffWidth=" + diffWidth + "_diffHeight=" + diffHeight);
                                                Logger.i(TAG, currentTime + ": angleTop=" + angleTop + "_angleBottom=" + angleBottom + ", thetaTop=" + thetaTop + ". thetaBottom=" + thetaBottom);
                                            }
                                            // The mask is drawn on the UI thread from freshly
                                            // scaled corners when both the top and bottom edges
                                            // are within 15 degrees of horizontal, and hidden
                                            // otherwise, so the user sees the detected outline
                                            // before acceptance is decided.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (Math.abs(thetaTop) > 15 || Math.abs(thetaBottom) > 15) {
                                                        mMaskView.setVisibility(View.GONE);
                                                    } else {
                                                        Point[] p = new Point[4];
                                                        for (int i = 0; i < outPoints.length; i++) {
                                                            p[i] = new Point((int) (outPoints[i].x * xRatio), (int) (outPoints[i].y * yRatio));
                                                        }
                                                        mMaskView.setPoints(p);
                                                        mMaskView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });

                                            // A crop is accepted only when the top and bottom
                                            // spans each exceed half the bitmap width, the left
                                            // and right spans each exceed half its height, each
                                            // pair of opposite spans differs by more than zero,
                                            // and both edges are within 15 degrees. For a
                                            // 1080-wide bitmap, each horizontal span must exceed
                                            // 540.
                                            if ((gapTop > rotatedBitmap.getWidth() * 0.5F) && (gapBottom > rotatedBitmap.getWidth() * 0.5F) && gapVerticalValue > 0) {
                                                if ((gapLeft > rotatedBitmap.getHeight() * 0.5F) && (gapRight > rotatedBitmap.getHeight() * 0.5F) && gapOriSidesValue > 0) {
                                                    if (Math.abs(thetaTop) > 15 || Math.abs(thetaBottom) > 15) {
                                                        mBytes = null;
                                                    } else {
                                                        // The crop is compressed at JPEG quality 100 into
                                                        // mBytes, so the page handed on keeps the detail of
                                                        // the preview frame.
                                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                        mBytes = baos.toByteArray();
                                                        Logger.i(TAG, currentTime + ": startActivity CameraPrewActivity");
                                                        // For a non-VIP child at or over the daily count,
                                                        // the limit dialog is posted through mainHandler and
                                                        // the thread returns with mDetecting still set,
                                                        // pausing auto scan until the dialog's first button
                                                        // is pressed.
                                                        if (!SSApplication.isUserEventDisabled() && childDayInfo != null && !childDayInfo.isVip() && (childDayInfo.getChildCurrentDayPhotoCount() >= childDayInfo.getChildEveryDayPhotoCountLimit())) {
                                                            mainHandler.sendEmptyMessage(H_MESSAGE_UPDATE_USER_LIMIT);
                                                            return;
                                                        }
                                                        if (mBytes != null) {  //保存临时路径
                                                            // mTimeStamp is cleared so the hint timer does not
                                                            // fire over the next screen; the temp file and
                                                            // intent extras match the shutter path. mDetecting
                                                            // is left set, and onResume clears it when the user
                                                            // comes back.
                                                            mTimeStamp = 0;
                                                            FileStorage.clearTemp();
                                                            FileStorage.saveTemp(mBytes);
                                                            Intent preIntent = new Intent(context, CameraPrewActivity.class);
                                                            preIntent.putExtra("from", 1);
                                                            preIntent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                                                            preIntent.putExtra("resgiter", registerMode);
                                                            if (!TextUtils.isEmpty(subject)) {
                                                                preIntent.setType(subject);
                                                            }
                                                            startActivity(preIntent);
                                                            overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                } else {
                                                    mBytes = null;
                                                }
                                            } else {
                                                mBytes = null;
                                            }
                                        } else {
                                            mBytes = null;
                                        }
                                        // Any rejected frame hides the mask on the UI thread and
                                        // clears mDetecting, so the next eligible frame can try
                                        // again.
                                        if (null == mBytes) {
                                            CameraActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMaskView.setVisibility(View.GONE);
                                                }
                                            });

                                            mDetecting = false;
                                        }
                                    }
                                }).start();
                            }
                            // This runs on the main thread right after the detection thread
                            // starts, so mBytes still reflects the previous attempt. With nothing
                            // accepted and more than 3000 ms since mTimeStamp, the hint is posted;
                            // for example a start of 10,000 and a current time of 13,500 gives
                            // 3,500, which triggers it.
                            if (mBytes == null) {
                                Logger.i(TAG, "currentTime=" + currentTime + ", mTimeStamp=" + mTimeStamp + ", diff=" + (currentTime - mTimeStamp));
                                if ((currentTime - mTimeStamp) > 3 * 1000) {
                                    mainHandler.sendEmptyMessage(H_M_SCAN_TIP);
                                }
                            }
                            // The counter restarts after each attempt, so at least five more
                            // frames pass before the next detection.
                            frameCount = 0;
                        }
                    }
                } catch (IllegalStateException e) {
                    Logger.e(TAG, e.getMessage());
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }, mainHandler);

    }


    /**
     * 转换为Mat
     * @param image
     * @return
     */
    public static Mat imageToMat(Image image) {
        // Copies the three planes of a YUV_420_888 image into one contiguous I420 buffer: the
        // full-size Y plane, then U and V at half width and half height. Its size is width *
        // height * 12 / 8; for 1440x1080 that is 1,555,200 Y bytes plus 388,800 each for U and V,
        // 2,332,800 in all.
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();        //将Image对象转换为YUV分量，注意格式为YUV420_888
        byte[] yuvBytes = new byte[width * height * (ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888)) / 8];
        byte[] rowData = new byte[planes[0].getRowStride()];
        int yuvBytesOffset = 0;
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            // Plane 0 is luma at full size; planes 1 and 2 are chroma subsampled by two in both
            // directions, so a 1440x1080 image gives 720x540 chroma planes.
            int w = (i == 0) ? width : width / 2;
            int h = (i == 0) ? height : height / 2;
            for (int row = 0; row < h; row++) {
                int bytesPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
                // bytesPerPixel is 12 / 8 in integer arithmetic, which is 1, so this branch
                // handles planes with tightly packed samples and copies each row in one call.
                if (pixelStride == bytesPerPixel) {
                    int length = w * bytesPerPixel;
                    buffer.get(yuvBytes, yuvBytesOffset, length);
                    // Rows are padded out to rowStride, so the buffer skips the padding after
                    // every row except the last, where the buffer can end before a full stride and
                    // skipping would go past its limit.
                    if (h - row != 1) {  // Advance buffer the remainder of the row stride, unless on the last row.
                        buffer.position(buffer.position() + rowStride - length);
                    }
                    yuvBytesOffset += length;
                } else {
                    // For interleaved planes the whole row is read into rowData, except on the
                    // last row, where only width - pixelStride + 1 bytes are read. With width 1440
                    // and pixelStride 2 that is 1439 bytes, enough to reach index 1438, the last
                    // chroma sample of a 720-sample row.
                    if (h - row == 1) {   // On the last row only the bytes up to the last pixel are available
                        buffer.get(rowData, 0, width - pixelStride + 1);
                    } else {
                        buffer.get(rowData, 0, rowStride);
                    }
                    // Copy pixels one by one respecting pixelStride.
                    for (int col = 0; col < w; col++) {
                        // Every pixelStride-th byte is taken, which drops the other chroma channel
                        // interleaved in the same buffer and leaves one planar run per plane.
                        yuvBytes[yuvBytesOffset] = rowData[col * pixelStride];
                        yuvBytesOffset++;
                    }
                }
            }
        }        // 以单通道 Mat 保存 I420 数据
        // The buffer becomes a single-channel Mat with height * 1.5 rows, for example 1620 rows of
        // 1440 bytes, the layout COLOR_YUV2RGBA_I420 expects.
        Mat mat = new Mat(height + height / 2, width, org.opencv.core.CvType.CV_8UC1);
        mat.put(0, 0, yuvBytes);
        return mat;
    }


    private ImageView shutter_icon;
    private ImageView scanHintIcon;
    private TextView correctButton;

    /**
     * Binds views and wires their listeners. The views used by mainHandler and the preview reader
     * are bound here, before the surface callback at the end can trigger camera setup.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
        topRightIcon = (ImageView) findViewById(R.id.top_right_icon);
        shell_select_text = (TextView) findViewById(R.id.shell_select_text);
        manageText = (TextView) findViewById(R.id.manage_text);
        albumIcon = (ImageView) findViewById(R.id.iv_album); //相册选择按钮
        albumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when no permission request was needed. With user events
                // enabled, the daily limit for a non-VIP child is checked first and the per-user
                // limit from wrongCatchData second, and either one shows a dialog and stops.
                if (requestMissingPermissions()) {
                    if (!SSApplication.isUserEventDisabled()) {
                        if (childDayInfo != null && !childDayInfo.isVip() && (childDayInfo.getChildCurrentDayPhotoCount() >= childDayInfo.getChildEveryDayPhotoCountLimit())) {
                            if (!mDetecting) {
                                mDetecting = true;
                            }
                            mTipDialog = DialogHelper.createSimpleDialog(context, getString(R.string.day_times_limit), getString(R.string.use_guide),getString(R.string.buy_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTipDialog != null && mTipDialog.isShowing()) {
                                        mTipDialog.dismiss();
                                        mTipDialog = null;
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTipDialog != null && mTipDialog.isShowing()) {
                                        mTipDialog.dismiss();
                                        mTipDialog = null;
                                    }
                                    startActivity(new Intent(context, TransactionManageActivity.class));
                                }
                            });
                            if (mTipDialog != null && !mTipDialog.isShowing()) {
                                mTipDialog.show();
                            }
                            return;
                        } else if (wrongCatchData != null && !wrongCatchData.isVip() && (wrongCatchData.getUserPhotoCountLimit() >= wrongCatchData.getUserPhotoCount())) {
                            if (!mDetecting) {
                                mDetecting = false;
                            }
                            mTipDialog = DialogHelper.createSimpleDialog(context, getString(R.string.user_times_limit), getString(R.string.use_guide), getString(R.string.buy_plus), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTipDialog != null && mTipDialog.isShowing()) {
                                        mTipDialog.dismiss();
                                        mTipDialog = null;
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTipDialog != null && mTipDialog.isShowing()) {
                                        mTipDialog.dismiss();
                                        mTipDialog = null;
                                    }
                                    startActivity(new Intent(context, TransactionWrongCatchManageActivity.class));
                                }
                            });
                            if (mTipDialog != null && !mTipDialog.isShowing()) {
                                mTipDialog.show();
                            }
                            return;
                        }
                    }
                    // The chosen photo comes back through onActivityResult with
                    // ACTIVITY_RESULT_PHOTOS; a user event is posted on the bus for the click.
                    PhotoChooseUtils.pickImage(CameraActivity.this, ACTIVITY_RESULT_PHOTOS);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_2")));
                } else {
                    ToastUtils.showToast(context, getString(R.string.header_permissions_have_been_refused));
                }
            }
        });
        userTextView = (TextView) findViewById(R.id.user_tv);
        userTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, PHwDetailActivity.class);
                mIntent.putExtra("today", true);
                startActivity(mIntent);
            }
        });

        scanModeText = (TextView) findViewById(R.id.scan_mode);
        scan_auto_layout = (RelativeLayout) findViewById(R.id.control_f_ll); //自动扫描，点击切换为手动
        scan_auto_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manual choice is saved in UserPrefs. Any pending hint is cancelled, and a
                // visible hint is removed through H_REMOVE_SCAN_HINT_ICON so it counts as shown.
                mAutoScan = false;
                UserPrefs.setCameraAuto(false);
                refreshScanModeView(mAutoScan);
                mainHandler.removeMessages(H_M_SCAN_TIP);
                if (scanHintIcon.getVisibility() == View.VISIBLE) {
                    mainHandler.sendEmptyMessage(H_REMOVE_SCAN_HINT_ICON);
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_3")));
            }
        });

        scanHintIcon = (ImageView) findViewById(R.id.scan_hint_icon);
        scanHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint cancels any pending show and removes it through the handler,
                // which also marks it shown and restarts the scan timer.
                mainHandler.removeMessages(H_M_SCAN_TIP);
                mainHandler.sendEmptyMessage(H_REMOVE_SCAN_HINT_ICON);

            }
        });

        scan_manu_icon = (ImageView) findViewById(R.id.scan_manu_icon);
        scan_manu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the manual tip at once and also posts the removal message, which repeats
                // the same two steps on the handler.
                scan_manu_icon.setVisibility(View.GONE);
                mHaveShowManuScanTip = true;
                mainHandler.sendEmptyMessage(H_REMOVE_MANUSCAN_TIP_ICON);
            }
        });

        scan_manual_layout = (RelativeLayout) findViewById(R.id.scan_manu_layout); //手动扫描，点击切换为自动
        scan_manual_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to auto is saved in UserPrefs, so onResume restores it the next
                // time the screen opens.
                mAutoScan = true;
                UserPrefs.setCameraAuto(true);
                refreshScanModeView(mAutoScan);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_3")));
            }
        });
        orgTextView = (TextView) findViewById(R.id.org_layout); //播放教程视频
        orgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, VedioActivity.class);
                // The tutorial video is passed as an android.resource URI built from the package
                // name and the raw resource id.
                mIntent.putExtra("file", "android.resource://" + getPackageName() + "/" + R.raw.photo);
                startActivity(mIntent);
            }
        });
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        parent_mode_layout = (RelativeLayout) findViewById(R.id.parent_mode_layout);
        scan_status_text = (TextView) findViewById(R.id.scan_status_text);
        modePager = (NoScrollViewPager) findViewById(R.id.mode_pager);
        // One page is inflated into the pager; setNoScroll disables swiping, and resetPager moves
        // to page 0 only when a subject is set.
        pagers.add(LayoutInflater.from(this).inflate(R.layout.pager_parenthome_item, null));
        modePager.setAdapter(new ViewPagerAdapter(pagers));
        modePager.setNoScroll(true);
        resetPager();
        user_layout = (TextView) findViewById(R.id.user_text_layout);
        user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this view records in UserPrefs that the capture guide was seen for the
                // current user, which makes the shutter take real pictures instead of opening the
                // guide.
                if (SSApplication.getUserInfo() != null) {
                    UserPrefs.setCaptureGuide(SSApplication.getUserInfo().getUserId(), true);
                }
            }
        });
        if (SSApplication.getUserInfo() != null) {
            UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId());
        }

        modeTabFirst = (TextView) findViewById(R.id.mode_chinese);
        modeTabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tabs act as one exclusive choice: each selects itself, deselects the
                // other two, stores its subject string and resets the pager.
                modeTabFirst.setSelected(true);
                modeTabSecond.setSelected(false);
                modeTabThird.setSelected(false);
                subject = getResources().getString(R.string.subject_chinese);
                resetPager();
            }
        });

        modeTabSecond = (TextView) findViewById(R.id.mode_english);
        modeTabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeTabFirst.setSelected(false);
                modeTabSecond.setSelected(true);
                modeTabThird.setSelected(false);
                subject = getResources().getString(R.string.subject_english);
                resetPager();
            }
        });
        modeTabThird = (TextView) findViewById(R.id.mode_math);
        modeTabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeTabFirst.setSelected(false);
                modeTabSecond.setSelected(false);
                modeTabThird.setSelected(true);
                subject = getResources().getString(R.string.subject_math);
                resetPager();
            }
        });
        closeIcon = (ImageView) findViewById(R.id.back_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shutterRL = (RelativeLayout) findViewById(R.id.shutter_small_ll);
        shutterRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "TakePicture onClick");
                // The shutter runs the same limit checks as the album button first. A logged-in
                // user who has not seen the capture guide gets CameraPrewActivity with "guide"
                // true and this activity finishes; otherwise a picture is taken if none is in
                // flight.
                if (!SSApplication.isUserEventDisabled()) {
                    if (childDayInfo != null && !childDayInfo.isVip() && (childDayInfo.getChildCurrentDayPhotoCount() >= childDayInfo.getChildEveryDayPhotoCountLimit())) {
                        if (!mDetecting) {
                            mDetecting = false;
                        }
                        mTipDialog = DialogHelper.createSimpleDialog(context, getString(R.string.day_times_limit), getString(R.string.use_guide), getString(R.string.buy_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipDialog != null && mTipDialog.isShowing()) {
                                    mTipDialog.dismiss();
                                    mTipDialog = null;
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipDialog != null && mTipDialog.isShowing()) {
                                    mTipDialog.dismiss();
                                    mTipDialog = null;
                                }
                                startActivity(new Intent(context, TransactionManageActivity.class));
                            }
                        });
                        if (mTipDialog != null && !mTipDialog.isShowing()) {
                            mTipDialog.show();
                        }
                        return;
                    } else if (wrongCatchData != null && !wrongCatchData.isVip() && (wrongCatchData.getUserPhotoCountLimit() >= wrongCatchData.getUserPhotoCount())) {
                        if (!mDetecting) {
                            mDetecting = false;
                        }
                        mTipDialog = DialogHelper.createSimpleDialog(context, getString(R.string.user_times_limit), getString(R.string.use_guide), getString(R.string.buy_plus), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipDialog != null && mTipDialog.isShowing()) {
                                    mTipDialog.dismiss();
                                    mTipDialog = null;
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipDialog != null && mTipDialog.isShowing()) {
                                    mTipDialog.dismiss();
                                    mTipDialog = null;
                                }
                                startActivity(new Intent(context, TransactionWrongCatchManageActivity.class));
                            }
                        });
                        if (mTipDialog != null && !mTipDialog.isShowing()) {
                            mTipDialog.show();
                        }
                        return;
                    }
                }
                if (SSApplication.getUserInfo() != null && !UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())) {

                    Intent preIntent = new Intent(context, CameraPrewActivity.class);
                    preIntent.putExtra("from", 1);
                    preIntent.putExtra("guide", true);
                    preIntent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                    preIntent.putExtra("resgiter", registerMode);
                    if (!TextUtils.isEmpty(subject)) {
                        preIntent.setType(subject);
                    }
                    startActivity(preIntent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    // canTakePicture is false from takePicture until a failure, a device error or
                    // a surface teardown resets it, which blocks double taps during a capture.
                    if (canTakePicture) takePicture();
                }

            }
        });
        correctButton = (TextView) findViewById(R.id.correction_btn);
        correctButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CorrectActivity and finishes this one, so the camera is released through
                // onStop and onDestroy.
                Intent mIntent = new Intent(context, CorrectActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        shutter_icon = (ImageView) findViewById(R.id.small_shutter_icon);
        mGraddView = (GraddView) findViewById(R.id.graddView);
        mPreviewSurface = (PreSurfaceView) findViewById(R.id.preview_surface);
        mPreviewSurfaceHolder = mPreviewSurface.getHolder();
        mPreviewSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.d(TAG, "surfaceCreated");
                // Each time the surface is created, including on return from another activity,
                // setupPreview runs and the camera is opened again from scratch.
                setupPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.d(TAG, "surfaceChanged: with=" + width + ", height=" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.d(TAG, "surfaceDestroyed");
                // Once the surface is gone the camera cannot draw into it, so everything is
                // released and the shutter lock cleared for the next reopen.
                closeCamera();
                canTakePicture = true;
            }
        });
        //切换闪光灯按钮
        flashToggleBtn = (ImageView) findViewById(R.id.iv_flash);
        flashToggleBtn.setOnClickListener(flashClickListen);
        //识题框
        mMaskView = (CameraMaskView) findViewById(R.id.mask_view);
        //多张图片分割封面图
        mPopWindow = new PopupWindow(this);
        //设置弹框宽度
        mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹框高度
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The popup has a transparent background so its own layout decides its look, and it takes
        // focus so it receives input before the activity does.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(true);
        View popupRoot = LayoutInflater.from(context).inflate(R.layout.pop_day_images_layout, null);
        popupImageView = (ImageView) popupRoot.findViewById(R.id.me_update_image);
        mPopWindow.setContentView(popupRoot);
        popupRoot.findViewById(R.id.daily_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the day-image folder back on the bus as UPDATE_DAY_IMAGES and closes the
                // popup; the dismiss listener then restores the window alpha.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_1")));
                BaseEvent baseEvent = new BaseEvent("UPDATE_DAY_IMAGES");
                baseEvent.setFilePath(mDayImageFolderPath);
                EventBus.getDefault().post(baseEvent);
                mPopWindow.dismiss();
            }
        });
        popupRoot.findViewById(R.id.tv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_2")));
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        //过渡页选择错题本文件夹
        shell_select_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the folder picker with the current subject and finishes, since the picker
                // replaces this screen.
                Intent mIntent = new Intent(context, TeacherSelectShellImageActivity.class);
                mIntent.putExtra("subject", subject);
                startActivity(mIntent);
                finish();
            }
        });

        //过渡页进入标记管理
        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = getIntent().getStringExtra("uploadType");
                Intent intent = new Intent();
                // Upload type "SHELLWRONG" opens the wrong-catch management screen and any other
                // value, or none, opens the general one, matching which limit data onResume
                // loaded.
                if (!TextUtils.isEmpty(type) && type.equals("SHELLWRONG")) {
                    intent.setClass(context, TransactionWrongCatchManageActivity.class);
                } else {
                    intent.setClass(context, TransactionManageActivity.class);
                }
                startActivity(intent);
            }
        });
    }


    /**
     * Fetched in onResume when no uploadType is given; while null, for example before the response
     * arrives, the daily-limit checks let the action through.
     */
    private ChildDayTakeInfo childDayInfo;

    /**
     * Fetched in onResume for the "SHELLWRONG" upload type; while null, the per-user limit checks
     * let the action through.
     */
    private WrongCatchData wrongCatchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the camera is open so a long auto scan is not cut off by the
        // display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_take_shell);
        context = this;
        // Registers with SSApplication under TAG; onDestroy removes the same name.
        SSApplication.registerActivity(this, TAG);
        windowParams = getWindow().getAttributes();
        subject = getIntent().getStringExtra("subject");
        registerMode = getIntent().getBooleanExtra("resgiter", false);
        initViews();
        if (PREVIEW_READER_ENABLED) {
            // The SmartCropper detector and OpenCV are prepared here, before the surface exists,
            // so they are ready when the first preview frame reaches detection.
            SmartCropper.buildImageDetector(this);
            initOpenCV();
        }
        // Registration is needed for onBusEvent to receive SHOW_DAY_IMAGES and SHOW_DAY_MESSAGE;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides releasing the camera and the bus, teardown dismisses any limit dialog so it does
        // not leak the window, and resets the flash state and icon.
        SSApplication.finishActivity("CameraActivity");
        closeCamera();
        EventBus.getDefault().unregister(this);
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        try{

            flashToggleBtn.setImageResource(R.drawable.camera_flash_off);
            flashOn = false;


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When a permission request had to be started, a toast names the first permission not
        // cached as granted in SSApplication and the activity finishes.
        if (!requestMissingPermissions()) {
            if (!SSApplication.hasCameraPermission) {
                Toast.makeText(this, R.string.camera_permission_tip, Toast.LENGTH_SHORT).show();
            } else if (!SSApplication.hasReadStoragePermission) {
                Toast.makeText(this, R.string.mouse_print_task_running, Toast.LENGTH_SHORT).show();
            } else if (!SSApplication.hasWriteStoragePermission) {
                Toast.makeText(this, R.string.mouse_sync_running, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        // With user events enabled, the upload type decides which limit data is fetched:
        // "SHELLWRONG" loads wrongCatchData, no type loads childDayInfo, and "COMPOSITION" only
        // shows the folder and manage controls.
        if (!SSApplication.isUserEventDisabled()) {
            String type = getIntent().getStringExtra("uploadType");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("SHELLWRONG")) {
                    shell_select_text.setVisibility(View.VISIBLE);
                    manageText.setVisibility(View.VISIBLE);
                    shell_select_text.setText(R.string.shell_select_wrong);
                    loadWrongCatchData();
                } else if (type.equals("COMPOSITION")) {
                    shell_select_text.setVisibility(View.VISIBLE);
                    manageText.setVisibility(View.VISIBLE);
                    shell_select_text.setText(R.string.shell_select_com);
                }
            } else {
                loadChildDayTakeInfo();
            }
        }
        // Scan state is reset on every resume: the hint timer, both tips, the mode from UserPrefs,
        // the mask, focus state set to 0 (INACTIVE) and the detection lock. This lets auto scan
        // start over after returning from CameraPrewActivity.
        mTimeStamp = 0;
        mHaveShowScanTip = false;
        mHaveShowManuScanTip = false;
        mAutoScan = UserPrefs.isCameraAuto();
        mMaskView.setVisibility(View.GONE);
        mAfState = 0;
        mDetecting = false;
        loadCorrectStatus();
    }

    /**
     * Sends the vip id and token to the server; on a "success" status the data is parsed with the
     * shared gson into childDayInfo. Any other status leaves the previous value, and errors go to
     * ErrorConsumer's default handling.
     */
    private void loadChildDayTakeInfo() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getChildCurrentDayPhotoCount(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult objectResponseResult) throws Exception {
                        if ("success".equals(objectResponseResult.getStatus())) {
                            childDayInfo = BaseActivity.gson.fromJson(objectResponseResult.getData(), ChildDayTakeInfo.class);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                    }
                });
    }

    private void loadWrongCatchData() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getStudentCurrentWeekWrongQuestionData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapParams)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult objectResponseResult) throws Exception {
                Logger.d(TAG, "existCorrect data=" + objectResponseResult);
                // On "success" the data is parsed into wrongCatchData; the error handler is empty,
                // so a failed call leaves the field as it was.
                if ("success".equals(objectResponseResult.getStatus())) {
                    wrongCatchData = BaseActivity.gson.fromJson(objectResponseResult.getData(), WrongCatchData.class);
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Asks the server whether a correction exists and reads "type" from the data object. Each
     * response path, success with any type, non-success or error, leaves userTextView hidden.
     */
    public void loadCorrectStatus() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().checkExistCorrect(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapParams)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult objectResponseResult) throws Exception {
                Logger.d(TAG, "existCorrect data=" + objectResponseResult);
                if ("success".equals(objectResponseResult.getStatus())) {
                    if (objectResponseResult.getData().get("type").getAsInt() == 2) {
                        userTextView.setVisibility(View.GONE);
                    } else {
                        userTextView.setVisibility(View.GONE);
                    }
                } else {
                    userTextView.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d(TAG, "existCorrect throwable=" + throwable);
                super.accept(throwable);
                userTextView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 当前预览尺寸
     */
    private SurfaceHolder mPreviewSurfaceHolder;

    /**
     * Guards takePicture against overlapping captures; it starts true and is reset wherever a
     * capture cannot finish.
     */
    private boolean canTakePicture = true;

    private CameraCaptureSession.StateCallback mPreviewSessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            // The device may have been closed while the session was configuring; in that case the
            // session is not kept and no preview starts.
            if (mCameraDevice == null) {
                return;
            }
            // When the session is ready, we start displaying the preview.
            mCaptureSession = cameraCaptureSession;
            try {
                // Auto focus should be continuous for camera preview.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                //设置拍摄模式
                if (flashOn) {
                    // Unlike the still request, the preview uses CONTROL_AE_MODE_ON_ALWAYS_FLASH
                    // when flash is on, whatever the hardware level, matching what
                    // flashClickListen sets.
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                } else {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }

                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

                // The same frame-rate range as the still request; mCaptureCallback then receives
                // every preview result on backgroundHandler, keeping mAfState current.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, getFpsRange());  //帧率
                //返回给onCaptureProgressed, onCaptureCompleted
                // Finally, we start displaying the camera preview.
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            // Without a configured session there is neither preview nor capture, so the activity
            // finishes.
            Logger.d(TAG, "onConfigureFailed: ");
            Toast.makeText(context, "onConfigureFailed!", Toast.LENGTH_SHORT).show();
            finish();
        }

    };

    /**
     * Creates a new {@link CameraCaptureSession} for camera preview.
     */
    private void createCaptureSession() {
        // The preview request targets the preview surface and, when enabled, the YUV reader, so
        // each repeating frame reaches both the screen and detection.
        try {
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW); //设置预览请求格式
            mPreviewRequestBuilder.addTarget(mPreviewSurfaceHolder.getSurface());

            // mPreviewImageReader 获取预览帧图像
            if (PREVIEW_READER_ENABLED) {
                mPreviewRequestBuilder.addTarget(mPreviewImageReader.getSurface());
            }

            // Every surface any request targets must be a session output, so the JPEG reader's
            // surface is listed here even though only the still request targets it.
            List<Surface> outputs = new ArrayList<>();
            outputs.add(mPreviewSurfaceHolder.getSurface());
            outputs.add(mCaptureImageReader.getSurface());

            if (PREVIEW_READER_ENABLED) {
                outputs.add(mPreviewImageReader.getSurface());
            }
            mCameraDevice.createCaptureSession(outputs
                    , mPreviewSessionCallback
                    , backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change is only logged; the camera session is not rebuilt here.
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged");
    }

    public void resetPager() {
        // Resets to the first page only once a subject is known, since the pager may not exist yet
        // or may have no subject.
        if (null != modePager && !TextUtils.isEmpty(subject)) {
            modePager.setCurrentItem(0);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (debugLog) {
            Logger.d(TAG, "onActivityResult: requestCode = " + requestCode + "resultCode = " + resultCode);
        }

        // The picked image is loaded on a worker thread behind a loading text. A content URI is
        // resolved to a path and loaded; with no URI, the bitmap in the "data" extra is used
        // instead.
        if (requestCode == ACTIVITY_RESULT_PHOTOS && resultCode == RESULT_OK) {  //单选


            showLoadingText(getString(R.string.use_file_loading));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = data.getData();
                    context.getContentResolver();

                    if (null != uri) {
                        String realPath = PhotoChooseUtils.getPathFromContentUri(context,
                                data.getData());
                        Logger.d(TAG, "onActivityResult: ACTIVITY_RESULT_PHOTOS path= " + realPath);
                        try {
                            // The bitmap goes to FileStorage.compressBitmap with 3072 * 1024 =
                            // 3,145,728 and 80; if the plain loader throws, the context-based
                            // loader is tried with the same arguments.
                            mBytes = FileStorage.compressBitmap(ImageLoader.loadBitmap(realPath), 3072 * 1024, 80);
                        } catch (Exception ex) {
                            mBytes = FileStorage.compressBitmap(ImageLoader.loadBitmapWithContext(context, realPath), 3072 * 1024, 80);
                        }
                    } else {
                        Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                        mBytes = FileStorage.compressBitmap(photo, 3072 * 1024, 80);
                    }
                    // The loading text is dismissed on the UI thread, since this code runs on the
                    // worker thread.
                    CameraActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            dismissLoading();
                        }
                    });
                    // A non-null result is saved as the temp image and opened in
                    // CameraPrewActivity with "gallery" true in addition to the usual extras; a
                    // null result only shows a toast.
                    if (mBytes != null) {
                        Logger.d(TAG, "bitmap2Bytes mBytes.length=" + mBytes.length);
                        FileStorage.clearTemp();
                        FileStorage.saveTemp(mBytes);
                        Intent mIntent = new Intent(context, CameraPrewActivity.class);
                        mIntent.putExtra("from", 1);
                        mIntent.putExtra("gallery", true);
                        mIntent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                        mIntent.putExtra("resgiter", registerMode);
                        if (!TextUtils.isEmpty(subject)) {
                            mIntent.setType(subject);
                        }
                        startActivity(mIntent);
                        overridePendingTransition(0, 0);
                    } else {
                        ToastUtils.showToast(context, "获取图片失败，请选择全部照片（非指定）");
                    }
                }
            }).start();
        }

        // A result code of 888 from any request sets returnedFromCrop.
        if (888 == resultCode) {
            returnedFromCrop = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(final BaseEvent event) {

        // Runs on the main thread because of ThreadMode.MAIN. SHOW_DAY_IMAGES stores the path and
        // shows the popup; SHOW_DAY_MESSAGE shows the event's file path field as toast text.
        if (event != null) {
            Logger.d(TAG, event.getName());
            if ("SHOW_DAY_IMAGES".equals(event.getName())) {
                mDayImageFolderPath = event.getFilePath();
                Logger.d(TAG, mDayImageFolderPath);
                showDayImagesPopup();
            } else if ("SHOW_DAY_MESSAGE".equals(event.getName())) {
                ToastUtils.showToast(this, event.getFilePath());
            }
        }
    }

    private void showDayImagesPopup() {
        // The image is loaded into the popup with 8 dp rounded corners even when the popup is
        // already showing; only the dimming and showing are skipped in that case.
        ImageLoader.loadRoundImage(this, DisplayUtils.dp2px(context, 8f), mDayImageFolderPath, popupImageView);
        if (mPopWindow != null && !mPopWindow.isShowing()) {
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
            mPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }

    }

    public static String getHardwareLevelName(int hardwareLevel) {
        // Names only FULL, LIMITED and LEGACY; other levels, such as LEVEL_3 and EXTERNAL, log as
        // "Unknown". The name is used only in the setup log line.
        switch (hardwareLevel) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                return "INFO_SUPPORTED_HARDWARE_LEVEL_FULL";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                return "INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                return "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY";
            default:
                return "Unknown";
        }
    }

    /**
     * 拍照按钮缩放动画
     */
    private void animateIconWidth() {
        // Animates the shutter icon's width from its current layout width down to 40 dp and back
        // over 500 ms. At 3x density with a 180 px icon, the width goes 180, 120, 180.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(shutter_icon.getLayoutParams().width, DisplayUtils.dp2px(context, 40), shutter_icon.getLayoutParams().width);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shutter_icon.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                shutter_icon.requestLayout();
            }
        });
        valueAnimator.start();
    }

    private void takePicture() {
        Logger.d(TAG, "takePicture at time: " + System.currentTimeMillis());
        // A capture needs both an open device and a configured session; without them the call
        // returns before locking the shutter.
        if (mCameraDevice == null || mCaptureSession == null) {
            Logger.d("CameraActivity", "mCameraDevice ==null || mCameraCaptureSession == null");
            return;
        }
        Logger.d(TAG, "takePicture: ");
        animateIconWidth();
        canTakePicture = false;
        try {
            // Repeating is stopped so the preview freezes on the framed shot, and JPEG_ORIENTATION
            // is set from the current display rotation so the saved file opens upright.
            mCaptureSession.stopRepeating();
            // This is how to tell the camera to capture.
            int rotation = getWindowManager().getDefaultDisplay().getRotation(); //获得旋转方向
            mCaptureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));
            // No capture callback is needed here: the image arrives through mCaptureImageReader's
            // listener, which saves it and opens CameraPrewActivity.
            mCaptureSession.capture(mCaptureRequestBuilder.build(), null, backgroundHandler);
        } catch (Exception e) {
            canTakePicture = true;
            Logger.e("Camera", e.getMessage());
        }

        // The user event is posted once the capture has been attempted, including when it failed
        // and the lock was released.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_1")));
    }

    // 选择上限不低于 10 的最小帧率范围
    private Range<Integer> getFpsRange() {
        try {
            Range<Integer>[] ranges = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Range<Integer> result = null;
            // With ranges [15,15], [7,30] and [15,30], all have an upper bound of at least 10, and
            // [15,15] wins as the first with the smallest upper; later ties do not replace it
            // because the test is strictly less than.
            for (Range<Integer> range : ranges) {
                int upper = range.getUpper();
                if (upper >= 10) {
                    if (result == null || upper < result.getUpper().intValue()) {
                        result = range;
                    }
                }
            }
            // If no range reaches 10, the first advertised range is used; if reading the
            // characteristics throws, null is returned.
            if (result == null) {
                result = ranges[0];
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        try {
            // Camera permission is checked again right before opening, since it can be revoked
            // between onResume and surface creation; without it the activity finishes.
            if (PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "no permision!!!!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Opening is asynchronous: mStateCallback runs on mainHandler, so onOpened and the
            // session setup it starts are on the main thread.
            mCameraManager.openCamera(mCameraId, mStateCallback, mainHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            canTakePicture = true;
        }
    }

    @Override
    protected void onStop() {
        // The camera is released as soon as the activity is no longer visible, so another app or
        // screen can open it.
        closeCamera();
        super.onStop();
    }
}
