/*
 * Runs a Camera2 viewfinder for photographing written work and hands each finished image to
 * TeacherCompositionCameraPrewActivity. When the preview surface is created, setupCamera reads the
 * characteristics of camera "0", sizes the surface and builds a YUV preview reader, and
 * setupCapture builds a JPEG reader and opens the device. onOpened then prepares the still request
 * and starts a repeating preview whose results keep mAfState current. In auto mode, focused
 * preview frames are converted through OpenCV and scanned for four corners on a worker thread. The
 * shutter button, that scan and the gallery picker all store JPEG bytes in FileStorage and start
 * the same preview screen, while mainHandler messages 1001 to 1004 drive the tip overlays and the
 * daily-limit dialog.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.hardware.camera2.CameraMetadata;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.opencv.core.CvType;

import app.model.BaseEvent;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.Parent.Data.ChildDayTakeInfo;
import com.bralavio.fullparent.Parent.View.NoScrollViewPager;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import app.adapter2.ViewPagerAdapter;
import com.bralavio.fullparent.VedioActivity;
import com.bralavio.fullparent.View.CameraMaskView;
import com.bralavio.fullparent.View.GraddView;
import com.bralavio.fullparent.View.PreSurfaceView;

import log.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * State is touched from several threads: device callbacks and both image-reader listeners run on
 * mainHandler (the main looper), session and capture-result callbacks run on backgroundHandler,
 * and each auto scan and each gallery decode runs on its own new Thread, all sharing fields such
 * as jpegBytes, mScaning and mAfState.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TeacherCompositionCameraActivity extends BaseActivity {

    /**
     * Also passed to SSApplication.registerActivity in onCreate, so it serves as this screen's
     * registry key as well as the log tag.
     */
    private static String TAG = TeacherCompositionCameraActivity.class.getSimpleName();
    /**
     * Set to this in onCreate before initViews, because initViews inflates the popup layout from
     * it and every listener builds intents and toasts with it.
     */
    private Context context;
    private RelativeLayout shutterButton;
    private SurfaceHolder surfaceHolder;
    private PreSurfaceView previewSurfaceView;
    private CameraManager cameraManager;
    private Handler messageHandler;
    private CameraDevice cameraDevice;
    /**
     * YUV_420_888 reader whose surface is an extra target of the repeating preview request, so
     * every preview frame also reaches the auto-scan listener; it is closed and nulled by
     * releaseCamera and rebuilt by setupPreviewReader.
     */
    private ImageReader previewImageReader;
    /**
     * Built in createPreviewSession once the device is open; the flash toggle edits it in place
     * and resubmits it, so it is null until the first session has been created.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private TextView hintText;
    private View rootView;
    private ImageView gradientBar;
    private PopupWindow scanModePopup;
    private ImageView popupImageView;
    private TextView modeTab1, modeTab2, modeTab3;
    private RelativeLayout autoModeLayout, manualModeLayout;
    private TextView videoTab;
    private ImageView scanTipView, manualScanTipView;
    private TextView scanHintText;
    private Dialog progressDialog;
    /**
     * JPEG reader for still shots, created in setupCapture before openCamera because onOpened adds
     * its surface to stillCaptureBuilder and createPreviewSession lists it among the session
     * outputs.
     */
    private ImageReader captureImageReader;
    /**
     * Last encoded image, written by the JPEG listener, the scan worker and the gallery thread; a
     * null value means the latest attempt produced nothing, which both blocks the hand-off and
     * lets the 3-second no-result tip fire.
     */
    private byte[] jpegBytes;
    private TextView countText;
    private TextView uploadButton;
    private ImageView closeButton, albumButton, flashToggleIcon;
    private GraddView gradientScanView;
    /**
     * Looper for session callbacks, capture results and still-capture requests; created only once
     * in setupCapture and kept across camera reopenings until onDestroy quits it.
     */
    private Handler backgroundHandler;
    private RelativeLayout cameraContainer;
    private String cameraId;
    private CameraMaskView cameraMaskView;
    private boolean debugEnabled = false;
    /**
     * Replaced with a new main-looper handler on every setupCapture call; updateScanMode skips all
     * tip handling while this is still null.
     */
    private Handler mainHandler;
    private TextView userPromptView;
    private ImageView leftModeIcon, rightModeIcon;
    private ImageView leftCornerView, rightCornerView;
    private TextView scanHintView;
    private NoScrollViewPager pager;
    private TextView videoLinkView;
    /**
     * Starts as the "subject" intent extra and is overwritten by the three mode tabs; it travels
     * on as the intent type of the upload and preview screens, and resetPagerToFirst acts only
     * when it is non-empty.
     */
    private String subject = "";
    private List<View> pageViews = new ArrayList<>();
    /**
     * Filled by setupCamera; chooseFpsRange, setupCapture and setupPreviewReader all read it, so
     * setupCamera has to run before any of them.
     */
    private CameraCharacteristics mCameraCharacteristics = null;
    /**
     * The default is the LEGACY level, the same level that leaves mCamLowCapability true.
     */
    private int mSupportedHardwareLevel = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    /**
     * Re-applied in onOpened and onConfigured, so the chosen flash setting survives a camera
     * reopen; onDestroy resets it to off.
     */
    private boolean mFlashOn = false;
    /**
     * Cleared only by setupCamera when the level is 3, EXTERNAL, FULL or LIMITED; while true,
     * flash-on stills use AE ON_ALWAYS_FLASH, otherwise AE ON plus torch.
     */
    private boolean mCamLowCapability = true;
    /**
     * Fixed at TRUE, so the preview reader, its preview-request target, SmartCropper's detector
     * and OpenCV are always set up.
     */
    private static final Boolean usePreviewReader = Boolean.TRUE;
    /**
     * True while a scan worker owns the current attempt; later frames skip scanning until the
     * worker finds nothing, the limit dialog's cancel listener clears it, or onResume resets it.
     */
    private boolean mScaning = false;
    /**
     * Lets the manual-mode tip appear at most once between onResume calls, which reset it to
     * false.
     */
    private boolean mHaveShowManuScanTip = false;
    /**
     * Becomes true once the auto tip has hidden through message 1002; from then on message 1001
     * keeps the tip hidden instead of showing it again.
     */
    private boolean mScanTipWillAutoHide = false;
    private CameraCaptureSession captureSession;
    /**
     * Written by mCaptureCallback on the background thread and read by the preview listener on the
     * main thread; only CONTROL_AF_STATE_PASSIVE_FOCUSED lets a frame go on to corner detection.
     */
    private int mAfState = CaptureRequest.CONTROL_AF_STATE_INACTIVE;
    /**
     * Loaded from UserPrefs in onResume and written back whenever a mode layout is tapped.
     */
    private boolean mAutoScanMode = true;
    /**
     * Counts preview frames since the last auto-scan check; it is reset only after a check, so
     * while auto mode is off or a scan is running it keeps growing and the first eligible frame
     * afterwards is checked at once.
     */
    private int mSameImageIndex = 0;
    /**
     * Start of the current scan window in milliseconds, 0 meaning no window; frames with no result
     * for more than 3000 ms after it post message 1001.
     */
    private long mTimeStamp = 0;
    /**
     * Read from the "resgiter" extra; it is forwarded as the same extra to the preview screen and,
     * together with SSApplication.isUserEventDisabled(), hides all mode controls in
     * updateScanMode.
     */
    private boolean isRegister;
    private ChildDayTakeInfo childDayTakeInfo;
    private boolean resultOk = false;

    /**
     * openCamera passes mainHandler, so these callbacks arrive on the UI thread and may touch
     * views directly.
     */
    private CameraDevice.StateCallback mDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Logger.d(TAG, "onOpened: ");
            /*获取CameraDevice实例*/
            try {
                // Stored first because capturePhoto, createPreviewSession and onConfigured all
                // check or use cameraDevice.
                cameraDevice = camera;
                // The still request is prepared once per opening with the JPEG reader as its only
                // target; later flash toggles and captures just change keys on this builder.
                stillCaptureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                stillCaptureBuilder.addTarget(captureImageReader.getSurface());
                stillCaptureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                // Devices still marked low capability get AE ON_ALWAYS_FLASH, others keep AE ON
                // and use FLASH_MODE_TORCH so the light stays on through the capture.
                if (mFlashOn) {
                    if (mCamLowCapability) {
                        stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    } else {
                        stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        stillCaptureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    }
                    flashToggleIcon.setImageResource(R.drawable.ic_flash_on_giant);
                } else {
                    stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    stillCaptureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    flashToggleIcon.setImageResource(R.drawable.ic_flash_off_giant);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Applied outside the try so the still request gets the same frame-rate range that
            // onConfigured later gives the preview.
            stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, chooseFpsRange());
            // The session can only be created now that the device is open; it carries the preview,
            // JPEG and YUV surfaces.
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Logger.d(TAG, "onDisconnected: ");
            try {
                // The device is closed here and releaseCamera then clears the session, the device
                // field and both readers; canTakePicture is restored before the activity finishes.
                camera.close();
                releaseCamera();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
                Toast.makeText(context, R.string.can_not_open_camera, Toast.LENGTH_SHORT).show();
            }
            canTakePicture = true;
            TeacherCompositionCameraActivity.this.finish();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.d(TAG, "onError: error = " + error);
            // Both in-use codes share one message, disabled and device errors share another, and
            // every other code falls to the generic message; after any of them the camera is
            // released and the activity finishes.
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    Toast.makeText(context, R.string.can_not_open_camera_it_is_in_use, Toast.LENGTH_SHORT).show();
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    Toast.makeText(context, R.string.message_camera_error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, R.string.can_not_open_camera, Toast.LENGTH_SHORT).show();
            }
            try {
                camera.close();
                releaseCamera();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
                Toast.makeText(context, R.string.can_not_open_camera, Toast.LENGTH_SHORT).show();
            }
            canTakePicture = true;
            TeacherCompositionCameraActivity.this.finish();
        }
    };
    private CaptureRequest.Builder stillCaptureBuilder;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Picks the available AE range with the smallest upper bound that is still at least 10 fps,
     * else the first listed range; any exception yields null. Example: [5,8], [15,15], [7,30],
     * [30,30] gives [15,15], because [5,8] is skipped for an upper bound below 10 and the later
     * ranges have larger upper bounds; with only [5,8], the fallback returns [5,8].
     */
    private Range<Integer> chooseFpsRange() {
        try {
            Range<Integer>[] ranges = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Range<Integer> bestRange = null;
            for (Range<Integer> fpsRange : ranges) {
                if (fpsRange.getUpper() < 10) {
                    continue;
                }
                // The strict less-than keeps the first range listed when two share the same upper
                // bound.
                if (bestRange == null || fpsRange.getUpper() < bestRange.getUpper()) {
                    bestRange = fpsRange;
                }
            }
            if (bestRange == null) {
                bestRange = ranges[0];
            }
            return bestRange;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Packs the three YUV_420_888 planes into one contiguous I420 buffer (all Y rows, then U, then
     * V, each chroma plane a quarter of Y) and wraps it in a one-channel Mat of height * 1.5 rows,
     * the layout Imgproc.COLOR_YUV2RGBA_I420 expects. Example: 640x480 gives 640*480*12/8 = 460800
     * bytes, namely 307200 Y plus 76800 U plus 76800 V, in a 720x640 Mat.
     */
    public static Mat imageToMat(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        byte[] data = new byte[image.getWidth() * image.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8];
        // One scratch row sized by the Y plane's row stride is reused for all planes, so a chroma
        // row stride must fit within it.
        byte[] rowData = new byte[planes[0].getRowStride()];
        int offset = 0;
        for (int plane = 0; plane < planes.length; plane++) {
            ByteBuffer planeBuffer = planes[plane].getBuffer();
            int rowStride = planes[plane].getRowStride();
            int pixelStride = planes[plane].getPixelStride();
            // 4:2:0 subsampling halves both dimensions of the two chroma planes; the Y plane keeps
            // full size.
            int planeWidth = plane == 0 ? width : width / 2;
            int planeHeight = plane == 0 ? height : height / 2;
            for (int row = 0; row < planeHeight; row++) {
                // YUV_420_888 reports 12 bits per pixel, so the integer division gives 1 and the
                // direct-copy branch is taken only for planes whose pixel stride is 1.
                int bytesPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
                if (pixelStride == bytesPerPixel) {
                    int length = bytesPerPixel * planeWidth;
                    planeBuffer.get(data, offset, length);
                    // Padding is skipped after every row except the last, because the buffer may
                    // end right after the final row's pixels and moving past its limit would
                    // throw.
                    if (planeHeight - row != 1) {
                        ((Buffer) planeBuffer).position(planeBuffer.position() + rowStride - length);
                    }
                    offset += length;
                } else {
                    // On the last row only read the width of the image minus the pixel stride
                    // plus one. Some devices don't add padding to the last row in which case
                    // this prevents crashes in those devices.
                    if (planeHeight - row == 1) {
                        planeBuffer.get(rowData, 0, width - pixelStride + 1);
                    } else {
                        planeBuffer.get(rowData, 0, rowStride);
                    }

                    // Takes every pixelStride-th byte of the row. Example: width 640 with an
                    // interleaved chroma pixel stride of 2 reads bytes 0, 2, ..., 638 for columns
                    // 0 to 319; on the last row only 640 - 2 + 1 = 639 bytes are read, which still
                    // includes index 638.
                    for (int col = 0; col < planeWidth; col++) {
                        data[offset++] = rowData[col * pixelStride];
                    }
                }
            }
        }
        // Rows are height + height / 2, so 480 image rows become 720 Mat rows holding Y, U and V
        // stacked one above the other.
        Mat mat = new Mat(height + height / 2, width, CvType.CV_8UC1);
        mat.put(0, 0, data);
        return mat;
    }

    /**
     * Binds every view and listener; it must run after setContentView and after context is set,
     * and the camera itself opens later from the surface callback registered here.
     */
    private void initViews() {
        rootView = this.findViewById(android.R.id.content).getRootView();
        leftCornerView = (ImageView) this.findViewById(R.id.layout_home_view_left_corner);
        rightCornerView = (ImageView) this.findViewById(R.id.layout_home_view_right_corner);
        uploadButton = (TextView) this.findViewById(R.id.activity_teacher_composition_upload);
        albumButton = (ImageView) this.findViewById(R.id.activity_teacher_composition_camera_album);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermissions asks for any missing permission and returns false in that case,
                // so the picker opens only once all three are granted and fewer than five local
                // pictures are queued; request code 2 is handled in onActivityResult.
                boolean hasPermission = checkPermissions();
                if (hasPermission) {
                    int localSize = SSApplication.getInstance().getLocalUploadPics().size();
                    if (localSize >= 5) {
                        ToastUtils.showToast(context, getString(R.string.upload_photo_over_limit));
                    } else {
                        PhotoChooseUtils.pickImage(TeacherCompositionCameraActivity.this, 2);
                        // Every analytics event on this screen is a BaseEvent named "USER_EVENT"
                        // posted on EventBus with a page code and an action code.
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_2")));
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.permission_request));
                }
            }
        });
        userPromptView = (TextView) this.findViewById(R.id.user_prompt);
        scanHintText = (TextView) this.findViewById(R.id.scan_hint_text);
        autoModeLayout = (RelativeLayout) this.findViewById(R.id.activity_camera_auto_mode);
        // This layout is visible only in auto mode, so tapping it switches to manual: the choice
        // is saved, the pending 1001 is cancelled and, if the auto tip is on screen, message 1002
        // hides it through the same path as its timeout.
        autoModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoScanMode = false;
                UserPrefs.setCameraAuto(mAutoScanMode);
                updateScanMode(mAutoScanMode);
                mainHandler.removeMessages(1001);
                if (scanTipView.getVisibility() == View.VISIBLE) {
                    mainHandler.sendEmptyMessage(1002);
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_3")));
            }
        });
        scanTipView = (ImageView) this.findViewById(R.id.scan_hint_cover);
        // Tapping the auto tip cancels any queued 1001 and hides it at once with 1002, which also
        // marks the tip as shown and restarts the scan window.
        scanTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainHandler.removeMessages(1001);
                mainHandler.sendEmptyMessage(1002);
            }
        });
        manualScanTipView = (ImageView) this.findViewById(R.id.manual_scan_hint_cover);
        // Hides the manual tip right away; message 1004 repeats the hide and flag so any delayed
        // 1004 already queued has nothing left to change.
        manualScanTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualScanTipView.setVisibility(View.GONE);
                mHaveShowManuScanTip = true;
                mainHandler.sendEmptyMessage(1004);
            }
        });
        // Does nothing until at least one local picture is queued; the current subject goes along
        // as the intent type.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSApplication.getInstance().getLocalUploadPics().size() > 0) {
                    Intent intent = new Intent(context, TeachcerCompositionUploadActivity.class);
                    intent.setType(subject);
                    startActivity(intent);
                }
            }
        });
        manualModeLayout = (RelativeLayout) this.findViewById(R.id.activity_camera_manual_mode);
        // Visible only in manual mode, so tapping it turns auto scanning back on and saves that
        // choice.
        manualModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoScanMode = true;
                UserPrefs.setCameraAuto(mAutoScanMode);
                updateScanMode(mAutoScanMode);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_3")));
            }
        });
        videoLinkView = (TextView) this.findViewById(R.id.activity_teacher_composition_camera_vedio_link);
        videoLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VedioActivity.class);
                // The "file" extra is an android.resource URI built from the package name and the
                // raw resource id of the bundled video.
                intent.putExtra("file", "android.resource://" + getPackageName() + "/" + R.raw.composition_video);
                startActivity(intent);
            }
        });
        leftModeIcon = (ImageView) this.findViewById(R.id.activity_camera_auto_mode_info_left);
        rightModeIcon = (ImageView) this.findViewById(R.id.activity_camera_auto_mode_info_right);
        cameraContainer = (RelativeLayout) this.findViewById(R.id.activity_camera_bg);
        scanHintView = (TextView) this.findViewById(R.id.activity_camera_scan_hint);
        pager = (NoScrollViewPager) this.findViewById(R.id.view_pager);
        // The pager holds one inflated page and setNoScroll(true) disables swiping, so only
        // resetPagerToFirst moves it.
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews.add(inflater.inflate(R.layout.layout_vedio_intro_page, null));
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        pager.setNoScroll(true);
        resetPagerToFirst();
        countText = (TextView) this.findViewById(R.id.scan_count_text);
        // Tapping the counter records, for the signed-in user, that the capture guide has been
        // seen.
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSApplication.getUserInfo() != null) {
                    UserPrefs.setCaptureGuide(SSApplication.getUserInfo().getUserId(), true);
                }
            }
        });
        if (SSApplication.getUserInfo() != null) {
            UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId());
        }
        modeTab1 = (TextView) this.findViewById(R.id.camera_mode_tab1);
        // The three tabs act as one exclusive group: each selects itself, deselects the other two,
        // sets subject from its string resource and resets the pager.
        modeTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeTab1.setSelected(true);
                modeTab2.setSelected(false);
                modeTab3.setSelected(false);
                subject = getResources().getString(R.string.camera_mode_calligraphy);
                resetPagerToFirst();
            }
        });
        modeTab2 = (TextView) this.findViewById(R.id.camera_mode_tab2);
        modeTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeTab1.setSelected(false);
                modeTab2.setSelected(true);
                modeTab3.setSelected(false);
                subject = getResources().getString(R.string.camera_mode_picture);
                resetPagerToFirst();
            }
        });
        modeTab3 = (TextView) this.findViewById(R.id.camera_mode_tab3);
        modeTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeTab1.setSelected(false);
                modeTab2.setSelected(false);
                modeTab3.setSelected(true);
                subject = getResources().getString(R.string.camera_mode_specialty);
                resetPagerToFirst();
            }
        });
        closeButton = (ImageView) this.findViewById(R.id.activity_teacher_composition_camera_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherCompositionCameraActivity.this.finish();
            }
        });
        shutterButton = (RelativeLayout) this.findViewById(R.id.activity_teacher_composition_camera_shutter_button);
        // Blocked once five local pictures are queued; canTakePicture stays false during a capture
        // and is set back by a capture exception, surfaceDestroyed, a device disconnect or error,
        // or an open failure.
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "TakePicture onClick");
                int localSize = SSApplication.getInstance().getLocalUploadPics().size();
                if (localSize >= 5) {
                    ToastUtils.showToast(context, getString(R.string.upload_photo_over_limit));
                } else if (canTakePicture) {
                    capturePhoto();
                }
            }
        });
        hintText = (TextView) this.findViewById(R.id.activity_teacher_composition_camera_hint);
        gradientBar = (ImageView) this.findViewById(R.id.activity_teacher_composition_camera_gradient_animated_bar);
        gradientScanView = (GraddView) this.findViewById(R.id.activity_teacher_composition_camera_gradient_container);
        previewSurfaceView = (PreSurfaceView) this.findViewById(R.id.activity_camera);
        surfaceHolder = previewSurfaceView.getHolder();
        // The surface lifecycle drives the camera: each creation runs the full setupCamera
        // sequence and each destruction releases everything, so the camera reopens whenever the
        // activity becomes visible again.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.d(TAG, "surfaceCreated");
                setupCamera();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.d(TAG, "surfaceDestroyed");
                releaseCamera();
                canTakePicture = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.d(TAG, "surfaceChanged: with=" + width + ", height=" + height);
            }
        });
        flashToggleIcon = (ImageView) this.findViewById(R.id.activity_teacher_composition_camera_flash);
        flashToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both builders are updated so preview and the next still agree; turning flash off
                // restores AE ON with FLASH_MODE_OFF, and turning it on gives preview AE
                // ON_ALWAYS_FLASH and gives the still request the low-capability split used in
                // onOpened.
                try {
                    if (mFlashOn) {
                        /*关闭闪光灯*/
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                        stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        stillCaptureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        flashToggleIcon.setImageResource(R.drawable.ic_flash_off_giant);
                        mFlashOn = false;
                    } else {
                        /*打开闪光灯*/
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        if (mCamLowCapability) {
                            stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        } else {
                            stillCaptureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                            stillCaptureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        }
                        flashToggleIcon.setImageResource(R.drawable.ic_flash_on_giant);
                        mFlashOn = true;
                    }
                    /*重新预览*/
                    if (captureSession != null) {
                        try {
                            captureSession.stopRepeating();
                        } catch (Exception e) {
                            Logger.e(TAG, "stopRepeating: e = " + e.getMessage());
                        }
                        captureSession.setRepeatingRequest(previewRequestBuilder.build(), mCaptureCallback, backgroundHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cameraMaskView = (CameraMaskView) this.findViewById(R.id.camera_mask_view);
        // Focusable popup with a transparent background, filled with the popup_scan_image_browse
        // layout; showScanPopup opens it when a SHOW_DAY_IMAGES event arrives.
        scanModePopup = new PopupWindow(this);
        scanModePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        scanModePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        scanModePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scanModePopup.setOutsideTouchable(false);
        scanModePopup.setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_scan_image_browse, null);
        popupImageView = (ImageView) view.findViewById(R.id.popup_scan_image);
        scanModePopup.setContentView(view);
        // Delete posts UPDATE_DAY_IMAGES carrying the path from the most recent SHOW_DAY_IMAGES
        // event, then closes the popup.
        view.findViewById(R.id.popup_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_1")));
                BaseEvent event = new BaseEvent("UPDATE_DAY_IMAGES");
                event.setFilePath(dayImagesPath);
                EventBus.getDefault().post(event);
                scanModePopup.dismiss();
            }
        });
        view.findViewById(R.id.popup_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_2")));
                scanModePopup.dismiss();
            }
        });
        // showScanPopup dims the window to 0.6 alpha; dismissal by either button or otherwise
        // restores full opacity through the same saved layoutParams.
        scanModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * When user events are disabled for a registered user, every mode control and hint is hidden;
     * otherwise exactly one mode layout and the matching prompt text are shown. Tip views are
     * touched only once mainHandler exists: auto mode hides both tips, while manual mode hides the
     * auto tip, cancels its 1001 and shows the manual tip once with a 3000 ms delayed 1004 to hide
     * it.
     */
    private void updateScanMode(boolean auto) {
        if (SSApplication.isUserEventDisabled()&&isRegister) {
            autoModeLayout.setVisibility(View.GONE);
            manualModeLayout.setVisibility(View.GONE);
            autoModeLayout.setVisibility(View.GONE);
            scanHintText.setVisibility(View.GONE);
            scanHintView.setVisibility(View.GONE);
        } else {
            scanHintView.setVisibility(View.VISIBLE);
            autoModeLayout.setVisibility(auto ? View.VISIBLE : View.GONE);
            manualModeLayout.setVisibility(auto ? View.GONE : View.VISIBLE);
            scanHintText.setVisibility(View.VISIBLE);
            scanHintText.setText(context.getResources().getString(auto ? R.string.auto_mode_prompt : R.string.manual_mode_prompt));
            if (mainHandler != null) {
                if (auto) {
                    manualScanTipView.setVisibility(View.GONE);
                    scanTipView.setVisibility(View.GONE);
                } else {
                    mainHandler.removeMessages(1001);
                    scanTipView.setVisibility(View.GONE);
                    Logger.i(TAG, "refreshScanModeView mHaveShowManuScanTip=" + mHaveShowManuScanTip);
                    if (!mHaveShowManuScanTip) {
                        manualScanTipView.setVisibility(View.VISIBLE);
                        mHaveShowManuScanTip = true;
                        mainHandler.sendEmptyMessageDelayed(1004, 3000);
                    }
                }
            }
        }
        Logger.i(TAG, "refreshScanModeView auto=" + auto);
    }

    /**
     * Starts the background thread if needed, builds mainHandler and its tip and limit handling,
     * refreshes the mode UI, then creates the JPEG reader and opens the camera; the reader has to
     * exist before openCamera because onOpened targets its surface. Exceptions propagate to
     * setupCamera, which toasts and finishes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupCapture() throws Exception {
        {
            // Created only when absent, so reopening the camera reuses one thread; onDestroy quits
            // its looper and nulls the handler.
            if (backgroundHandler == null) {
                HandlerThread backgroundThread = new HandlerThread("Camera2");
                backgroundThread.start();
                backgroundHandler = new Handler(backgroundThread.getLooper());
            }
            mainHandler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Logger.i(TAG, "mainHandler msg.what=" + msg.what);
                    switch (msg.what) {
                        // Sent when an auto-scan window has gone 3000 ms without a result: the
                        // first time the auto tip appears with a 1002 queued to hide it after 3000
                        // ms, and once that has happened the tip just stays hidden.
                        case 1001:
                            manualScanTipView.setVisibility(View.GONE);
                            if (!mScanTipWillAutoHide) {
                                scanTipView.setVisibility(View.VISIBLE);
                                mainHandler.sendEmptyMessageDelayed(1002, 3000);
                            } else {
                                scanTipView.setVisibility(View.GONE);
                            }
                            break;
                        // Hiding the auto tip also marks it as shown and resets mTimeStamp, so the
                        // next scanned frame starts a fresh 3-second window.
                        case 1002:
                            scanTipView.setVisibility(View.GONE);
                            mScanTipWillAutoHide = true;
                            mTimeStamp = 0;
                            break;
                        // Daily-limit dialog posted by the scan worker; the first listener
                        // dismisses it and clears mScaning and the mask so auto scanning resumes,
                        // and the second opens TransactionManageActivity.
                        case 1003:
                            progressDialog = DialogHelper.createSimpleDialog(context, getString(R.string.message_image_upload_tips),
                                    getString(R.string.fees_center), getString(R.string.teacher_cancel),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                            mScaning = false;
                                            cameraMaskView.setVisibility(View.GONE);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, TransactionManageActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            break;
                        case 1004:
                            manualScanTipView.setVisibility(View.GONE);
                            mHaveShowManuScanTip = true;
                            break;
                        default:
                            break;
                    }
                }

            };
            updateScanMode(mAutoScanMode);
            // chooseCaptureSize type 2 keeps every JPEG size whose width-to-height ratio is
            // exactly 4:3, with no screen bound, and returns the largest by area.
            StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
            Size suitableJpegSize = chooseCaptureSize(sizes, 3, 4, 2);
            Logger.d(TAG, "setCapture: map=" + map.toString());
            Logger.d(TAG, "JPEG all support capture size: " + Arrays.toString(map.getOutputSizes(ImageFormat.JPEG)));
            Logger.d(TAG, "setCapture: suitableJpegSize w/h" + suitableJpegSize.getWidth() + "/" + suitableJpegSize.getHeight());
            captureImageReader = ImageReader.newInstance(suitableJpegSize.getWidth(), suitableJpegSize.getHeight(), ImageFormat.JPEG, 2);
            captureImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onImageAvailable(ImageReader reader) {
                    // Delivered on mainHandler, so the dialog and activity calls below run on the
                    // UI thread.
                    Logger.d(TAG, "onImageAvailable callback time: " + System.currentTimeMillis());
                    dismissLoading();
                    // The device is closed as soon as the still arrives, which ends the preview;
                    // the next surfaceCreated runs setupCamera and opens it again.
                    if (cameraDevice != null) {
                        cameraDevice.close();
                    }
                    Image image = null;
                    try {
                        // An IllegalStateException while acquiring or reading is only logged and
                        // nothing is handed on; the finally block still closes any acquired image
                        // so the reader's two slots are not used up.
                        image = reader.acquireNextImage();
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        jpegBytes = new byte[buffer.remaining()];
                        buffer.get(jpegBytes);
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, e.getMessage());
                        return;
                    } finally {
                        if (image != null) {
                            image.close();
                        }
                    }

                    // The same hand-off as the auto scan and the gallery path: clear and save the
                    // bytes in FileStorage, then start the preview screen with from = 1, the
                    // caller's uploadType, the "resgiter" flag and, when non-empty, the subject as
                    // the intent type.
                    if (jpegBytes != null) {
                        FileStorage.clear();
                        FileStorage.save(jpegBytes);

                        final Intent intent = new Intent(context, TeacherCompositionCameraPrewActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                        intent.putExtra("resgiter",isRegister);
                        if(!TextUtils.isEmpty(subject)){
                            intent.setType(subject);
                        }
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                }
            }, mainHandler);
            openCamera();
        }
    }

    /**
     * Runs from surfaceCreated: reads the characteristics of camera "0", works out the hardware
     * level, sizes the preview surface, builds the YUV reader and then calls setupCapture; failing
     * to read the characteristics, or any setupCapture failure, shows a toast and finishes the
     * activity.
     */
    private void setupCamera() {
        cameraId = "0";
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            mCameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception e) {
            Logger.i(TAG, " setPreview getCameraCharacteristics Exception" + e);
            Toast.makeText(context, R.string.error_can_not_open_camera, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only the LEGACY level, which is also the field's default, leaves mCamLowCapability true
        // in the check below.
        mSupportedHardwareLevel = mCameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (mSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3
                || mSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL
                || mSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                || mSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
            mCamLowCapability = false;
        }
        Logger.i(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL: " + hardwareLevelName(mSupportedHardwareLevel) + ", mCamLowCapability=" + mCamLowCapability);
        StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map.getOutputSizes(SurfaceHolder.class);
        // Preview size: 4:3 sizes whose height fits the screen width and whose width fits the
        // screen height (sensor landscape against a portrait screen), largest by area. Example: on
        // a 1080x2340 screen, 1440x1080 fits but 1920x1440 does not because 1440 > 1080, so
        // 1440x1080 wins if it is the largest that fits.
        Size suitableSize = chooseCaptureSize(sizes, 3, 4, 1);
        Logger.d(TAG, "SurfaceHolder all support preview size: " + Arrays.toString(map.getOutputSizes(SurfaceHolder.class)));
        Logger.i(TAG, "setPreview preview suitableSize w/h: " + suitableSize.getWidth() + "/" + suitableSize.getHeight());
        // Fixing the buffer size makes the surface match one of the camera's supported outputs
        // before the session is configured.
        surfaceHolder.setFixedSize(suitableSize.getWidth(), suitableSize.getHeight());
        if (usePreviewReader) {
            setupPreviewReader();
        }
        try {
            setupCapture();
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_can_not_open_camera, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupPreviewReader() {
        // Smallest 4:3 YUV size whose height is at least the screen width. Example: with a
        // 1080-pixel-wide screen, 1280x960 is rejected because 960 < 1080, while 1440x1080 and
        // 1920x1440 qualify and the smaller 1440x1080 is chosen.
        StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
        Size suitableJpegSize = chooseMinPreviewSize(sizes, 3, 4, 2);
        Logger.i(TAG, "setPreviewImageReader suitableJpegSize=" + suitableJpegSize);
        // Up to two frames may be held at once; every path through the listener closes the image
        // it acquired.
        previewImageReader = ImageReader.newInstance(suitableJpegSize.getWidth(), suitableJpegSize.getHeight(), ImageFormat.YUV_420_888, 2);
        previewImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onImageAvailable(ImageReader reader) {
                try {
                    if (debugEnabled) {
                        Logger.d(TAG, "mPreviewImageReader onImageAvailable callback time: " + System.currentTimeMillis());
                    }
                    Image image = null;
                    try {
                        image = reader.acquireNextImage();
                        if (image != null) {
                            if (debugEnabled) {
                                Logger.i(TAG, "image width/height:" + image.getWidth() + "/" + image.getHeight());
                            }
                            mSameImageIndex++;
                            // A frame enters the check only in auto mode, after at least five
                            // frames since the last check, and while no worker is scanning.
                            if (mAutoScanMode && mSameImageIndex >= 5 && !mScaning) {
                                //进行自动拍摄判定
                                final long currentTime = System.currentTimeMillis();
                                // The first checked frame of an attempt opens the 3-second window
                                // used for message 1001.
                                if (mTimeStamp == 0) {
                                    mTimeStamp = currentTime;
                                    Logger.i(TAG, "startScan mTimeStamp=" + mTimeStamp);
                                }
                                //convert image to Mat for openCV process
                                final Mat yuvMat = imageToMat(image);
                                // Four-channel output matching the camera frame's own width and
                                // height, filled from the stacked I420 Mat.
                                final Mat rgbaMat = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC4);
                                Imgproc.cvtColor(yuvMat, rgbaMat, Imgproc.COLOR_YUV2RGBA_I420);
                                final double laplacian = 0.0;
                                if (debugEnabled)
                                    Logger.i(TAG, currentTime + ": laplacian=" + laplacian);
                                if (debugEnabled)
                                    Logger.i(TAG, currentTime + ":  mAfState=" + mAfState);
                                // Only frames arriving while autofocus reports a passive focus are
                                // rotated and scanned; others just release the Mats and run the
                                // timeout check.
                                if (CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED == mAfState) {
                                    final Bitmap tempBitmap = Bitmap.createBitmap(rgbaMat.cols(), rgbaMat.rows(), Bitmap.Config.ARGB_8888);
                                    Utils.matToBitmap(rgbaMat, tempBitmap, true);
                                    Matrix m = new Matrix();
                                    final int rotationValue = getWindowManager().getDefaultDisplay().getRotation();
                                    if (debugEnabled)
                                        Logger.i(TAG, currentTime + ":  rotation=" + rotationValue);
                                    // ORIENTATIONS maps the display rotation to a clockwise angle.
                                    // Example: a portrait display at ROTATION_0 rotates by 90, so
                                    // a 1440x1080 frame becomes a 1080x1440 bitmap matching the
                                    // screen's orientation.
                                    m.postRotate(ORIENTATIONS.get(rotationValue));
                                    final Bitmap rotatedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), m, true);

                                    // Corner detection and cropping run off the main thread; the
                                    // worker only uses rotatedBitmap, so the Mats can be released
                                    // below right after it starts.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Set inside the worker, so later frames see it once
                                            // the thread is running and skip scanning until it is
                                            // cleared.
                                            mScaning = true;
                                            final Bitmap cropBitmap;
                                            final Point[] corners = SmartCropper.scan(rotatedBitmap);
                                            int TopDiff = 0, BottomDiff = 0, TopBottomDiff = 0;
                                            int LeftDiff = 0, rightDiff = 0, LeftRightDiff = 0;
                                            // Corners are used in the order top-left, top-right,
                                            // bottom-right, bottom-left (the same order the names
                                            // below give them), and all four must be present
                                            // before anything is measured.
                                            if (corners != null && corners.length == 4 && corners[0] != null && corners[1] != null && corners[2] != null && corners[3] != null) {
                                                // The spans are axis-only distances: the top and
                                                // bottom edges' horizontal spans and the left and
                                                // right edges' vertical spans in bitmap pixels, plus
                                                // how much each opposite pair differs.
                                                TopDiff = Math.abs(corners[1].x - corners[0].x);
                                                BottomDiff = Math.abs(corners[2].x - corners[3].x);
                                                LeftDiff = Math.abs(corners[3].y - corners[0].y);
                                                rightDiff = Math.abs(corners[2].y - corners[1].y);
                                                TopBottomDiff = Math.abs(BottomDiff - TopDiff);
                                                LeftRightDiff = Math.abs(rightDiff - LeftDiff);
                                                if (debugEnabled) {
                                                    Logger.i(TAG, currentTime + ": rotatedBitmap width/height: " + rotatedBitmap.getWidth() + "/" + rotatedBitmap.getHeight());
                                                    Logger.i(TAG, currentTime +
                                                            ": laplacian=" + laplacian +
                                                            ": xTopBottomDiff=" + TopBottomDiff +
                                                            ", yLeftRightDiff=" + LeftRightDiff +
                                                            "/ xTopDiff=" + TopDiff +
                                                            ", xBottomDiff=" + BottomDiff +
                                                            ", yLeftDiff=" + LeftDiff +
                                                            ", yRightDiff=" + rightDiff);
                                                    Logger.i(TAG, currentTime + ": outPoints[0]=" + corners[0] + ": outPoints[1]=" + corners[1] + ", outPoints[2]=" + corners[2] + "/ outPoints[3]=" + corners[3]);
                                                }
                                                // Crop failure ends the worker without changing
                                                // jpegBytes, the mask or mScaning.
                                                cropBitmap = SmartCropper.crop(rotatedBitmap, corners);
                                                if (cropBitmap == null) {
                                                    return;
                                                }
                                                final int surfaceViewWidth = previewSurfaceView.getWidth();
                                                final int surfaceViewHeight = previewSurfaceView.getHeight();
                                                // The left margin comes from whichever left-side
                                                // corner has the smaller absolute x, and the top
                                                // margin from whichever top corner has the smaller
                                                // absolute y; both are kept as magnitudes.
                                                final int bitmapMarginLeftInvert = Math.abs(corners[3].x) < Math.abs(corners[0].x) ? corners[3].x : corners[0].x;
                                                final int bitmapMarginLeft = Math.abs(bitmapMarginLeftInvert);
                                                final int bitmapMarginTopInvert = Math.abs(corners[0].y) < Math.abs(corners[1].y) ? corners[0].y : corners[1].y;
                                                final int bitmapMarginTop = Math.abs(bitmapMarginTopInvert);

                                                final float aspectWidthRatio = rotatedBitmap.getWidth() / (float) surfaceViewWidth;
                                                final float aspectHeightRatio = rotatedBitmap.getHeight() / (float) surfaceViewHeight;
                                                if (debugEnabled) {
                                                    Logger.i(TAG, currentTime + ": surfaceViewWidth=" + surfaceViewWidth + "_surfaceViewHeight=" + surfaceViewHeight);
                                                    Logger.i(TAG, currentTime + ": bitmapMarginLeft=" + bitmapMarginLeft + "_bitmapMarginTop=" + bitmapMarginTop);
                                                    Logger.i(TAG, currentTime + ": cropBitmapWidth=" + cropBitmap.getWidth() + "_cropBitmapHeight=" + cropBitmap.getHeight());
                                                    Logger.i(TAG, currentTime + ": rotatedBitmapWidth=" + rotatedBitmap.getWidth() + "_rotatedBitmapHeight=" + rotatedBitmap.getHeight());
                                                    Logger.i(TAG, currentTime + ": aspectWidthRatio=" + aspectWidthRatio + "_aspectHeightRatio=" + aspectHeightRatio);
                                                }
                                                // These scaled sizes and margins feed only the debug
                                                // log below.
                                                final int finalWidth = (int) (cropBitmap.getWidth() * aspectWidthRatio);
                                                final int finalHeight = (int) (cropBitmap.getHeight() * aspectHeightRatio);
                                                final int marginLeft = (int) (bitmapMarginLeft * aspectWidthRatio);
                                                final int marginTop = (int) (bitmapMarginTop * aspectHeightRatio);
                                                if (debugEnabled)
                                                    Logger.i(TAG, currentTime + ": finalWidth=" + finalWidth + "_finalHeight=" + finalHeight + "_marginLeft" + marginLeft + "_marginTop" + marginTop);
                                                //将四个点对应的原图位置和预览位置换算
                                                final float xRatio = surfaceViewWidth / (float) rotatedBitmap.getWidth();
                                                final float yRatio = surfaceViewHeight / (float) rotatedBitmap.getHeight();
                                                if (debugEnabled)
                                                    Logger.i(TAG, currentTime + ": xRatio=" + xRatio + "_yRatio=" + yRatio);
                                                final Point[] outPoints = new Point[4];
                                                for (int p = 0; p < corners.length; p++) {
                                                    outPoints[p] = new Point((int) (corners[p].x * xRatio), (int) (corners[p].y * yRatio));
                                                }
                                                final Point topLeft = outPoints[0];
                                                final Point topRight = outPoints[1];
                                                final Point bottomRight = outPoints[2];
                                                final Point bottomLeft = outPoints[3];
                                                // Euclidean lengths of the four edges in view
                                                // pixels, computed as the square root of the summed
                                                // squared x and y differences.
                                                final int topEdge = (int) Math.sqrt(Math.abs(topRight.x - topLeft.x) * Math.abs(topRight.x - topLeft.x)
                                                        + Math.abs(topRight.y - topLeft.y) * Math.abs(topRight.y - topLeft.y));
                                                final int bottomEdge = (int) Math.sqrt(Math.abs(bottomRight.x - bottomLeft.x) * Math.abs(bottomRight.x - bottomLeft.x)
                                                        + Math.abs(bottomRight.y - bottomLeft.y) * Math.abs(bottomRight.y - bottomLeft.y));
                                                final int leftEdge = (int) Math.sqrt(Math.abs(bottomLeft.x - topLeft.x) * Math.abs(bottomLeft.x - topLeft.x)
                                                        + Math.abs(bottomLeft.y - topLeft.y) * Math.abs(bottomLeft.y - topLeft.y));
                                                final int rightEdge = (int) Math.sqrt(Math.abs(bottomRight.x - topRight.x) * Math.abs(bottomRight.x - topRight.x)
                                                        + Math.abs(bottomRight.y - topRight.y) * Math.abs(bottomRight.y - topRight.y));


                                                final int xTopBottomDiff = Math.abs(bottomEdge - topEdge);
                                                final int yRightleftDiff = Math.abs(rightEdge - leftEdge);
                                                // atan2 gives the slope of the top and bottom edges,
                                                // converted to degrees, where 0 means horizontal.
                                                // Example: top-left (100, 100) to top-right (500,
                                                // 140) gives atan2(40, 400), about 5.7 degrees,
                                                // within the 15-degree limit used below.
                                                double angleTop = Math.atan2(topRight.y - topLeft.y, topRight.x - topLeft.x);
                                                double angleBottom = Math.atan2(bottomRight.y - bottomLeft.y, bottomRight.x - bottomLeft.x);
                                                final double thetaTop = (angleTop) * (180.0 / Math.PI);
                                                final double thetaBottom = (angleBottom) * (180.0 / Math.PI);
                                                if (debugEnabled) {
                                                    Logger.i(TAG, currentTime + ": topLength=" + topEdge + "_bottomLength=" + bottomEdge + "_leftLength" + leftEdge + "_rightLength" + rightEdge);
                                                    Logger.i(TAG, currentTime + ": diffWidth=" + xTopBottomDiff + "_diffHeight=" + yRightleftDiff);
                                                    Logger.i(TAG, currentTime + ": angleTop=" + angleTop + "_angleBottom=" + angleBottom + ", thetaTop=" + thetaTop + ". thetaBottom=" + thetaBottom);
                                                }
                                                TeacherCompositionCameraActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // On the UI thread the outline is drawn only when
                                                        // both the top and bottom edges are within 15
                                                        // degrees of horizontal; otherwise the mask is
                                                        // hidden.
                                                        if (Math.abs(thetaTop) > 15 || Math.abs(thetaBottom) > 15) {
                                                            cameraMaskView.setVisibility(View.GONE);
                                                        } else {
                                                            final Point[] outPoints = new Point[4];
                                                            for (int p = 0; p < corners.length; p++) {
                                                                outPoints[p] = new Point((int) (corners[p].x * xRatio), (int) (corners[p].y * yRatio));
                                                            }
                                                            cameraMaskView.setPoints(outPoints);
                                                            cameraMaskView.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });

                                                // The crop is kept only when the top and bottom
                                                // spans each exceed half the bitmap width, the left
                                                // and right spans each exceed half its height, and
                                                // each opposite pair differs by at least one pixel.
                                                // Example on 1080x1440: top 600 and bottom 620 (both
                                                // over 540, difference 20) with left 800 and right
                                                // 790 (both over 720, difference 10) passes, while
                                                // equal spans give a difference of 0 and fail.
                                                if (TopDiff > rotatedBitmap.getWidth() * 0.5F &&
                                                        BottomDiff > rotatedBitmap.getWidth() * 0.5F &&
                                                        TopBottomDiff > 0 &&
                                                        LeftDiff > rotatedBitmap.getHeight() * 0.5F &&
                                                        rightDiff > rotatedBitmap.getHeight() * 0.5F &&
                                                        LeftRightDiff > 0) {

                                                    // A quadrilateral that passes the size test is still
                                                    // dropped when either horizontal edge tilts more
                                                    // than 15 degrees.
                                                    if (Math.abs(thetaTop) > 15 || Math.abs(thetaBottom) > 15) {
                                                        jpegBytes = null;
                                                    } else {
                                                        /*开始保存图片*/
                                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                        // The crop is re-encoded as a JPEG at quality 100.
                                                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                        jpegBytes = baos.toByteArray();
                                                        Logger.i(TAG, currentTime + ": startActivity CameraPrewActivity");
                                                        // Checked only when user events are enabled and day
                                                        // info exists: a non-VIP child at or over the daily
                                                        // limit gets message 1003 instead of the preview,
                                                        // and mScaning stays true so scanning pauses until
                                                        // the dialog's cancel listener clears it.
                                                        if (!SSApplication.isUserEventDisabled() && childDayTakeInfo != null && !childDayTakeInfo.isVip() && (childDayTakeInfo.getChildCurrentDayPhotoCount() >= childDayTakeInfo.getChildEveryDayPhotoCountLimit())) {//用户未购买VIP，且超过当天已拍数量
                                                            mainHandler.sendEmptyMessage(1003);
                                                            return;
                                                        }
                                                        if (jpegBytes != null) {
                                                            // Resetting the timestamp restarts the tip window;
                                                            // mScaning stays true, so scanning stays paused
                                                            // until onResume clears it after the user returns.
                                                            mTimeStamp = 0;
                                                            FileStorage.clear();
                                                            FileStorage.save(jpegBytes);
                                                            Intent intent = new Intent(context, TeacherCompositionCameraPrewActivity.class);
                                                            intent.putExtra("from", 1);
                                                            intent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                                                            intent.putExtra("resgiter",isRegister);
                                                            if(!TextUtils.isEmpty(subject)){
                                                                intent.setType(subject);
                                                            }
                                                            startActivity(intent);
                                                            overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                } else {
                                                    jpegBytes = null;
                                                }
                                            } else {
                                                jpegBytes = null;
                                            }
                                            // With no result the mask is hidden and mScaning
                                            // cleared, so the next qualifying frame can start
                                            // another scan.
                                            if (jpegBytes == null) {
                                                TeacherCompositionCameraActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cameraMaskView.setVisibility(View.GONE);
                                                    }
                                                });
                                                mScaning = false;
                                            }
                                        }
                                    }).start();
                                }
                                yuvMat.release();
                                rgbaMat.release();
                                // This reads jpegBytes as left by earlier work, since the worker
                                // just started has usually not finished. Example: mTimeStamp 10000
                                // and a frame at 13500 differ by 3500 > 3000, so 1001 is posted.
                                if (jpegBytes == null) {
                                    Logger.i(TAG, "currentTime=" + currentTime + ", mTimeStamp=" + mTimeStamp + ", diff=" + (currentTime - mTimeStamp));
                                    if (currentTime - mTimeStamp > 3000) {
                                        mainHandler.sendEmptyMessage(1001);
                                    }
                                }
                                // Resetting the counter makes the next check wait for another five
                                // frames.
                                mSameImageIndex = 0;
                            }
                        }
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, e.getMessage());
                    } finally {
                        if (image != null) {
                            image.close();
                        }
                    }
                } catch (Throwable t) {
                    throw t;
                }
            }
        }, mainHandler);
    }

    /**
     * Shutter feedback: the gradient bar's width goes from its current value to 40 dp and back
     * over 500 ms, with a layout request on every animation step.
     */
    private void animateBarWidth() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(gradientBar.getLayoutParams().width, DisplayUtils.dp2px(context, 40.0F), gradientBar.getLayoutParams().width);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                gradientBar.getLayoutParams().width = (int) animation.getAnimatedValue();
                gradientBar.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Display rotation to clockwise degrees, used both as the still request's JPEG_ORIENTATION and
     * to rotate preview frames before scanning. Example: ROTATION_90 gives 0, so a landscape
     * display's frames are used unrotated.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Path delivered by the last SHOW_DAY_IMAGES event; shown in the popup and sent back with
     * UPDATE_DAY_IMAGES when the user deletes.
     */
    private String dayImagesPath;
    /**
     * Guards the shutter against a second request while a still capture is pending.
     */
    private boolean canTakePicture = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while the viewfinder is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_teacher_composition_camera);
        context = this;
        SSApplication.registerActivity(this, TAG);
        // The window attributes are saved once so the popup can dim the window and its dismiss
        // listener can restore it.
        layoutParams = getWindow().getAttributes();
        subject = getIntent().getStringExtra("subject");
        isRegister = getIntent().getBooleanExtra("resgiter", false);
        // Views and listeners are bound here, but the camera opens only when the preview surface
        // is created.
        initViews();
        if (usePreviewReader) {
            // The detector and OpenCV are initialised before any preview frame can reach the scan
            // code.
            SmartCropper.buildImageDetector(this);
            loadOpenCV();
        }
        // Registration lets onBusEvent receive popup and message events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SSApplication.finishActivity("CameraActivity");
        // releaseCamera does nothing for resources that are already null, so it can follow onStop
        // and surfaceDestroyed without effect.
        releaseCamera();
        if (backgroundHandler != null) {
            // quitSafely lets messages already due on the camera thread finish before its looper
            // stops.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        try {
            flashToggleIcon.setImageResource(R.drawable.ic_flash_off_giant);
            mFlashOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOpenCV() {
        // OpenCVLoader.initDebug loads the native libraries from the app package; the result is
        // only logged and the activity continues either way.
        boolean success = OpenCVLoader.initDebug();
        if (success) {
            Logger.v(TAG, "OpenCV Lode success");
        } else {
            Logger.v(TAG, "OpenCV Lode failed ");
        }
    }

    /**
     * A permission counts as missing only when the app-level flag is false and the system reports
     * it not granted. Any missing ones are requested together with code 6000 and the method
     * returns false, so callers must treat false as "asked, not yet granted".
     */
    private boolean checkPermissions() {
        List<String> needPermissions = new ArrayList<>();
        if (!SSApplication.hasCameraPermission && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.CAMERA);
        }
        if (!SSApplication.hasReadStoragePermission && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!SSApplication.hasWriteStoragePermission && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!needPermissions.isEmpty()) {
            String[] permissions = new String[needPermissions.size()];
            needPermissions.toArray(permissions);
            requestPermissions(permissions, 6000);
            return false;
        }
        return true;
    }

    /**
     * With arguments 3 and 4 the target ratio is 4 / 3, compared with each size's width / height
     * using exact float equality, so 1440x1080 matches while 1920x1088 does not. Type 1 also
     * requires the size to fit the screen turned sideways, type 2 adds no bound; the largest match
     * by area wins, otherwise the first listed size is returned.
     */
    private Size chooseCaptureSize(Size[] sizes, int width, int height, int type) {
        List<Size> bigEnough = new ArrayList<>();
        float ratio = (float) height / width;
        Logger.i(TAG, "chooseOptimalSize input : " + width + "/" + height + ", aspectRatio = " + ratio);
        int screentWidth = getScreenWidth();
        int screentHeight = getScreenHeight();
        Logger.i(TAG, "chooseOptimalSize screenWidth: " + screentWidth + "/" + screentHeight);
        for (Size option : sizes) {
            if (option.getWidth() / (float) option.getHeight() == ratio) {
                if (type == 1) {
                    if (option.getHeight() <= screentWidth
                            && option.getWidth() <= screentHeight) {
                        bigEnough.add(option);
                        Logger.i(TAG, "TYPE_PREVIEW suitableSize width=" + option.getWidth() + ", height=" + option.getHeight());
                    }
                } else if (type == 2) {
                    bigEnough.add(option);
                    Logger.i(TAG, "TYPE_CAPTURE suitableSize width=" + option.getWidth() + ", height=" + option.getHeight());
                }

            }
        }

        // Collections.max with the area comparator; among sizes of equal area the first one found
        // is kept.
        if (bigEnough.size() > 0) {
            return Collections.max(bigEnough, new TeacherCompositionCameraActivity.SizeAreaComparator());
        } else {
            Logger.e(TAG, "Couldn't find any suitable preview size");
            return sizes[0];
        }
    }

    /**
     * Same exact 4:3 filter, but a size is kept only when its height is at least the screen width,
     * and the smallest match by area wins; with no match the first listed size is returned.
     */
    private Size chooseMinPreviewSize(Size[] sizes, int width, int height, int type) {
        List<Size> bigEnough = new ArrayList<>();
        float ratio = (float) height / width;
        Logger.i(TAG, "chooseOptimalSize input : " + width + "/" + height + ", aspectRatio = " + ratio);
        int screentWidth = getScreenWidth();
        int screentHeight = getScreenHeight();
        Logger.i(TAG, "chooseOptimalSize screenWidth: " + screentWidth + "/" + screentHeight);
        for (Size option : sizes) {
            if ((option.getWidth() / (float) option.getHeight() == ratio)
                    && (option.getHeight() >= screentWidth)) {
                bigEnough.add(option);
                Logger.i(TAG, "TYPE_PREVIEW suitableSize width=" + option.getWidth() + ", height=" + option.getHeight());
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new TeacherCompositionCameraActivity.SizeAreaComparator());
        } else {
            Logger.e(TAG, "Couldn't find any suitable preview size");
            return sizes[0];
        }
    }

    /**
     * Runs on backgroundHandler for the repeating preview; both partial and total results update
     * mAfState, and a result without an AF state leaves the last known value in place.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        private void updateAfState(CaptureResult result) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null) {
                if (debugEnabled) {
                    Logger.d(TAG, "mCaptureCallback afState null!");
                }
                return;
            } else if (CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState) {
                mAfState = afState;
                if (debugEnabled) {
                    Logger.d(TAG, "mCaptureCallback Focus_Locked!");
                }
                return;
            }
            mAfState = afState;
            if (debugEnabled) {
                Logger.d(TAG, "mCaptureCallback afState=" + afState);
            }
            if (CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN == afState) {

            } else if (CaptureRequest.CONTROL_AF_STATE_INACTIVE == afState) {

            }
        }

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
     * Closes in the order session, device, JPEG reader, YUV reader, nulling each field so repeat
     * calls do nothing; setupCamera rebuilds the readers before the camera is opened again. It is
     * synchronized because device callbacks, surface callbacks and lifecycle methods all call it.
     */
    private synchronized void releaseCamera() {
        if (null != captureSession) {
            try {
                // A failure to stop the repeating request is logged and the session is still
                // closed.
                captureSession.stopRepeating();
            } catch (Exception e) {
                Logger.e(TAG, "stopRepeating: e = " + e.getMessage());
            }
            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (null != captureImageReader) {
            captureImageReader.close();
            captureImageReader = null;
        }
        if (null != previewImageReader) {
            previewImageReader.close();
            previewImageReader = null;
        }
    }

    /**
     * Permission is re-checked right before opening because the surface can be created before
     * onResume has had the chance to finish the activity; state callbacks are delivered on
     * mainHandler.
     */
    public void openCamera() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "no permision!!!!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // If opening throws CameraAccessException, the shutter is unblocked and no state
            // callback will follow.
            cameraManager.openCamera(cameraId, mDeviceStateCallback, mainHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            canTakePicture = true;
        }
    }

    /**
     * Moves to the first page only when the pager exists and a subject is set.
     */
    public void resetPagerToFirst() {
        if (pager != null && !TextUtils.isEmpty(subject)) {
            pager.setCurrentItem(0);
        }
    }

    /**
     * Needs both an open device and a configured session; the repeating preview is stopped so the
     * single still request runs alone, and the picture arrives through captureImageReader's
     * listener rather than a capture callback.
     */
    private void capturePhoto() {
        Logger.d(TAG, "takePicture at time: " + System.currentTimeMillis());
        if (cameraDevice == null || captureSession == null) {
            Logger.d("CameraActivity", "mCameraDevice ==null || mCameraCaptureSession == null");
            return;
        }
        Logger.d(TAG, "takePicture: ");
        animateBarWidth();
        canTakePicture = false;
        try {
            captureSession.stopRepeating();
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // The JPEG carries the same display-rotation angle used for the preview bitmaps.
            stillCaptureBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));
            captureSession.capture(stillCaptureBuilder.build(), null, backgroundHandler);
        } catch (Exception e) {
            canTakePicture = true;
            Logger.e("Camera", e.getMessage());
        }
        // The analytics event is posted even when the capture failed or threw.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_1")));
    }

    /**
     * The preview request targets the surface view and the YUV reader, while the session is
     * configured with those plus the JPEG reader so stills can run on the same session without
     * reconfiguring.
     */
    private void createPreviewSession() {
        try {
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surfaceHolder.getSurface());
            if (usePreviewReader) {
                previewRequestBuilder.addTarget(previewImageReader.getSurface());
            }
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(surfaceHolder.getSurface());
            surfaces.add(captureImageReader.getSurface());
            if (usePreviewReader) {
                surfaces.add(previewImageReader.getSurface());
            }
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // onConfigured runs on backgroundHandler and the device may have been released
                    // before it arrives; the session is then ignored.
                    if (null == cameraDevice) {
                        return;
                    }
                    captureSession = session;
                    try {
                        // Continuous-picture autofocus is what produces the PASSIVE_FOCUSED states
                        // the auto scan waits for.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        if (mFlashOn) {
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        } else {
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        }
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, chooseFpsRange());
                        // Results go to mCaptureCallback on the background thread, which keeps
                        // mAfState current for the scan.
                        captureSession.setRepeatingRequest(previewRequestBuilder.build(), mCaptureCallback, backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Logger.d(TAG, "onConfigureFailed: ");
                    Toast.makeText(context, "onConfigureFailed!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread: SHOW_DAY_IMAGES saves the path and opens the popup, and
     * SHOW_DAY_MESSAGE shows the event's file-path field as toast text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        if (event != null) {
            Logger.d(TAG, event.getName());
            if ("SHOW_DAY_IMAGES".equals(event.getName())) {
                dayImagesPath = event.getFilePath();
                Logger.d(TAG, dayImagesPath);
                showScanPopup();
            } else if ("SHOW_DAY_MESSAGE".equals(event.getName())) {
                ToastUtils.showToast(this, event.getFilePath());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged");
    }

    /**
     * The image is loaded every time, but the window is dimmed to 0.6 alpha and the popup centred
     * on the root view only when it is not already showing.
     */
    private void showScanPopup() {
        ImageLoader.loadInto(this, DisplayUtils.dp2px(context, 8.0F), dayImagesPath, popupImageView);
        if (scanModePopup != null && !scanModePopup.isShowing()) {
            layoutParams.alpha = 0.6F;
            getWindow().setAttributes(layoutParams);
            scanModePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * getRealMetrics reports the full display size including system bars, so both getters give the
     * physical screen in the current orientation.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Request code 2 is the album picker: on a worker thread the result is turned into compressed
     * JPEG bytes, from the content URI's file path when one is present, otherwise from the "data"
     * bitmap extra, then handed to the preview screen with "gallery" set to true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (debugEnabled) {
            Logger.d(TAG, "onActivityResult: requestCode = "
                    + requestCode + "resultCode = " + resultCode);
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadingText(getString(R.string.loading));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = data.getData();
                        ContentResolver cr = context.getContentResolver();
                        if (uri != null) {
                            String filePath = PhotoChooseUtils.getPathFromContentUri(context, data.getData());
                            Logger.d(TAG, "onActivityResult: ACTIVITY_RESULT_PHOTOS path= " + filePath);
                            try {
                                // When decoding from the path throws, decodeFileWithContext is
                                // tried on the same path before giving up.
                                jpegBytes = FileStorage.compress(ImageLoader.decodeFile(filePath),
                                        3145728, 80);
                            } catch (Exception e) {
                                jpegBytes = FileStorage.compress(ImageLoader.decodeFileWithContext(context, filePath),
                                        3145728, 80);
                            }
                        } else {
                            Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                            jpegBytes = FileStorage.compress(bitmap, 3145728, 80);
                        }

                        // The loading dialog is dismissed on the UI thread once decoding ends,
                        // whether or not bytes were produced.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                        if (jpegBytes != null) {
                            Logger.d(TAG, "bitmap2Bytes mBytes.length=" + jpegBytes.length);
                            FileStorage.clear();
                            FileStorage.save(jpegBytes);

                            final Intent intent = new Intent(context, TeacherCompositionCameraPrewActivity.class);
                            intent.putExtra("from", 1);
                            intent.putExtra("gallery", true);
                            intent.putExtra("uploadType", getIntent().getStringExtra("uploadType"));
                            intent.putExtra("resgiter",isRegister);
                            if(!TextUtils.isEmpty(subject)){
                                intent.setType(subject);
                            }
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            ToastUtils.showToast(context, "获取图片失败，请选择全部照片（非指定）");
                        }
                    }
                }).start();
            }
        }
        // Checked for every request code, so any returning screen that answers with 888 sets
        // resultOk.
        if (888 == resultCode) {
            resultOk = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If any permission is missing, the toast names the first one whose app-level flag is
        // false and the activity finishes; the resets below still run because finish does not
        // return early.
        if (!checkPermissions()) {
            if (!SSApplication.hasCameraPermission) {
                Toast.makeText(this, R.string.message_request_camera_permission, Toast.LENGTH_SHORT).show();
            } else if (!SSApplication.hasReadStoragePermission) {
                Toast.makeText(this, R.string.message_request_read_permission, Toast.LENGTH_SHORT).show();
            } else if (!SSApplication.hasWriteStoragePermission) {
                Toast.makeText(this, R.string.message_request_write_permission, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        // Every resume starts a fresh scan session: no window, tips allowed once more, mode
        // reloaded from preferences, mask hidden, autofocus treated as inactive and scanning
        // unblocked.
        mTimeStamp = 0;
        mScanTipWillAutoHide = false;
        mHaveShowManuScanTip = false;
        mAutoScanMode = UserPrefs.isCameraAuto();
        cameraMaskView.setVisibility(View.GONE);
        mAfState = CaptureRequest.CONTROL_AF_STATE_INACTIVE;
        mScaning = false;
        // The upload button is only ever made visible here, once at least one local picture is
        // queued.
        if (SSApplication.getInstance().getLocalUploadPics().size() > 0) {
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // The camera is released before the superclass stops the activity; surfaceDestroyed may
        // release again, which then changes nothing.
        releaseCamera();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity and the key is still passed to the superclass.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Orders sizes by pixel area, multiplying in long and taking the sign of the difference.
     * Example: 4000x3000 against 1920x1080 compares 12,000,000 with 2,073,600 and returns 1.
     */
    static class SizeAreaComparator implements Comparator<Size> {

        @Override
        public int compare(Size o1, Size o2) {
            return Long.signum((long) o1.getWidth() * o1.getHeight() - (long) o2.getWidth() * o2.getHeight());
        }
    }

    /**
     * Covers only LIMITED, FULL and LEGACY. LEVEL_3 and EXTERNAL fall through to "Unknown".
     */
    public static String hardwareLevelName(int level) {
        switch (level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                return "INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                return "INFO_SUPPORTED_HARDWARE_LEVEL_FULL";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                return "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY";
            default:
                return "Unknown";
        }
    }
}
