/*
 * Runs a Camera2 photo screen: once the preview surface exists it opens camera "0", streams a
 * repeating preview into that surface, and on the shutter press stops the preview and issues one
 * still JPEG capture into an ImageReader. The JPEG bytes are handed to FileStorage and
 * CameraPrewActivityEx is started. The device, session and reader fields are set by callbacks and
 * torn down by closeCamera from the lifecycle, surface and error callbacks. Calls must run in
 * order: setScreenSize, onCreate (sets context), onCreateView (setupPreview), then surfaceCreated,
 * openCamera, onOpened, createPreviewSession and onConfigured. Back, exit and camera errors notify
 * the host through CloseListener.
 */
package app.printing;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.model.BaseEvent;

import log.Logger;

import com.bralavio.fullparent.Master.HouseHomeworkPreviewActivity;
import com.bralavio.fullparent.Parent.Activity.CameraPrewActivityEx;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.View.PreSurfaceView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 调用Camera2进行拍照
 */
@TargetApi(21)
public class CameraFragment extends Fragment{

    private static String TAG = CameraFragment.class.getSimpleName();
    /**
     * Maps the display rotation (Surface.ROTATION_*) to the value written as JPEG_ORIENTATION in
     * takePicture; for example ROTATION_0 yields 90 and ROTATION_90 yields 0.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }
    /**
     * Its SurfaceHolder receives the preview frames; setupPreview fixes its buffer size to a
     * camera-supported size.
     */
    private PreSurfaceView previewView;

    private RelativeLayout takeButton;
    private ImageView backView, thumbView;
    /**
     * Set by setScreenSize and read only in chooseOptimalSize. If setScreenSize is never called
     * both stay 0, no preview size passes the filter, and the first listed size is used.
     */
    private int screenWidth , screenHeight ;
    private SurfaceHolder surfaceHolder;
    private TextView previewHint;

    /**
     * cameraId is set to "0" in setupPreview. uploadType is sent as the "uploadType" intent extra
     * and as the payload of the event posted in exit.
     */
    private String cameraId, uploadType = "HOME_WORK_TEMP";
    private CameraCaptureSession captureSession;
    private CameraDevice cameraDevice;
    private ImageReader imageReader;
    /**
     * backgroundHandler runs on a HandlerThread made in each openCamera call and carries session,
     * preview-result and still-capture callbacks. mainHandler delivers device state and
     * image-available callbacks on the UI thread.
     */
    private Handler backgroundHandler, mainHandler;
    private CameraManager cameraManager;
    private CameraCharacteristics cameraCharacteristics;
    /**
     * Built in createPreviewSession and filled with AF/AE/flash/AWB/fps settings only once the
     * session is configured.
     */
    CaptureRequest.Builder previewRequestBuilder ;
    /**
     * Built once per device open and targets only the ImageReader surface; JPEG_ORIENTATION is
     * updated before every shot.
     */
    private CaptureRequest.Builder stillBuilder;
    /**
     * Holds a copy of the last still, taken out of the image buffer so it outlives image.close().
     */
    private byte[] jpegBytes;
    private Context context;
    /**
     * First filled by countPhotos in setScreenSize, then replaced in onResume by the database
     * count.
     */
    private int photoCount = 0;   //图片数量
    /**
     * canTakePicture gates the shutter: takePicture clears it, and a failed capture, disconnect,
     * device error or surface destruction sets it again. debug enables the per-frame AF logging.
     * resultOk is set by onActivityResult.
     */
    private boolean canTakePicture = true,debug=false, resultOk = false;
    private CloseListener closeListener;
    /**
     * Delivered on mainHandler because openCamera passes that handler to openCamera.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Logger.debug(TAG, "onOpened: ");
            try {
                // The field is stored first because createPreviewSession and closeCamera read
                // cameraDevice rather than the callback argument.
                cameraDevice = camera;
                // The still request uses the same continuous-picture AF, auto exposure and
                // flash-off settings that onConfigured later applies to the preview request.
                stillBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                stillBuilder.addTarget(imageReader.getSurface());
                stillBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                stillBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                stillBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stillBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, chooseFpsRange());
            // The session needs both the preview surface and the ImageReader surface, so it can
            // only be created here, after the device is open.
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Logger.debug(TAG, "onDisconnected: ");
            try {
                // Closes the device passed in, then clears every field through closeCamera. A
                // failure shows a toast. Either way the shutter is re-enabled and the host is told
                // to close.
                camera.close();
                closeCamera();
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
                Toast.makeText(context,R.string.camera_is_broken,Toast.LENGTH_SHORT).show();
            }
            canTakePicture = true;
            dismiss();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.debug(TAG, "onError: error = " +error );
            // ERROR_CAMERA_DEVICE and ERROR_CAMERA_DISABLED show the lost-camera message.
            // ERROR_CAMERA_IN_USE and ERROR_MAX_CAMERAS_IN_USE show the in-use message. Any other
            // code shows the broken-camera message.
            switch ( error){
                case ERROR_CAMERA_DEVICE:
                case ERROR_CAMERA_DISABLED:
                    Toast.makeText(context,R.string.cannot_open_camera_or_camera_lost_efficacy,Toast.LENGTH_SHORT).show();
                    break;

                case ERROR_CAMERA_IN_USE:
                case ERROR_MAX_CAMERAS_IN_USE:
                    Toast.makeText(context,R.string.camera_is_using,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context,R.string.camera_is_broken,Toast.LENGTH_SHORT).show();
                    break;
            }
            try {
                camera.close();
                closeCamera();
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
                Toast.makeText(context,R.string.camera_is_broken,Toast.LENGTH_SHORT).show();
            }
            canTakePicture = true;
            dismiss();

        }
    };

    /**
     * Releases the session, then the device, then the reader, and nulls each field, so repeated
     * calls from onStop, onDestroy, surfaceDestroyed and the error callbacks skip whatever is
     * already gone. A stopRepeating failure is only logged, and the session is closed anyway. The
     * method is synchronized so two callers cannot release the same object at once.
     */
    private synchronized void closeCamera() {
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (Exception e) {
                Logger.error(TAG, "stopRepeating: e = " + e.getMessage());
            }
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        closeCamera();
    }

    /**
     * Picks the range with the smallest upper bound that is at least 10; ties keep the first seen
     * because of the strict "<". For example, with [7,30], [15,15] and [30,30] the uppers are 30,
     * 15 and 30, so the result is [15,15]. If no upper reaches 10, the first range is used. Any
     * exception gives null.
     */
    private Range<Integer> chooseFpsRange() {
        Range<Integer> result = null;
        try {
            Range<Integer>[] ranges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            for (Range<Integer> range : ranges) {
                int upper = range.getUpper();
                if (upper >= 10) {
                    if (result == null || upper < result.getUpper()) {
                        result = range;
                    }
                }
            }
            if (result == null) {
                result = ranges[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    boolean configured = false;
    /**
     * Attached to the repeating preview request, so it sees both partial and total results for
     * every preview frame; it only reads the AF state.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        private void handleResult(CaptureResult result) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            // A device that does not report AF state gives null here, and the frame is ignored.
            if (afState == null) {
                if (debug) {
                    Logger.debug(TAG, "mCaptureCallback afState null!");
                }
                return;
            } else if (CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState) {
                if (debug) {
                    Logger.debug(TAG, "mCaptureCallback Focus_Locked!");
                }
                return;
            } else {
                if (debug) {
                    Logger.debug(TAG, "mCaptureCallback afState=" + afState);
                }
                if (afState != CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                    if (afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN) {

                    } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) {

                    } else if (afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {

                    } else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {

                    } else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {

                    }
                }
            }
        }

        @Override
        public void onCaptureCompleted(@androidx.annotation.NonNull CameraCaptureSession session, @androidx.annotation.NonNull CaptureRequest request, @androidx.annotation.NonNull TotalCaptureResult result) {
            handleResult(result);
        }

        @Override
        public void onCaptureProgressed(@androidx.annotation.NonNull CameraCaptureSession session, @androidx.annotation.NonNull CaptureRequest request, @androidx.annotation.NonNull CaptureResult partialResult) {
            handleResult(partialResult);
        }
    };

    /**
     * Runs from onCreateView. It loads the characteristics of camera "0", picks a 4:3 preview size
     * from the SurfaceHolder output sizes, fixes the holder to that size, and registers the
     * callback that opens the camera when the surface appears and closes it when the surface goes
     * away.
     */
    private void setupPreview() {
        cameraId = "0";
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraCharacteristics = null;
        try {
            cameraCharacteristics = cameraManager
                    .getCameraCharacteristics(cameraId);
        } catch (Exception e) {
        }
        StreamConfigurationMap map = cameraCharacteristics
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Arguments 3 and 4 select sizes whose width/height is 4/3; TYPE_PREVIEW also limits the
        // size to the screen and picks the smallest area.
        Size suitableJpegSize = chooseOptimalSize(map.getOutputSizes(SurfaceHolder.class), 3, 4, CompareSizesByArea.TYPE_PREVIEW);
        Logger.debug(TAG, "SurfaceHolder all support preview size: " + Arrays.toString(map.getOutputSizes(SurfaceHolder.class)));
        Logger.info(TAG, "setPreview preview suitableSize w/h: " + suitableJpegSize.getWidth() + "/" + suitableJpegSize.getHeight());
        surfaceHolder = previewView.getHolder();
        // Sets the surface buffer to one of the sizes the camera lists for SurfaceHolder output,
        // whatever size the view has on screen.
        surfaceHolder.setFixedSize(suitableJpegSize.getWidth(), suitableJpegSize.getHeight());
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated( @androidx.annotation.NonNull SurfaceHolder holder) {
                try {
                    // The camera is opened only here, because createPreviewSession later needs the
                    // holder's live surface. Any exception shows a toast and dismisses the screen.
                    openCamera();
                    Logger.debug(TAG, "surfaceCreated: ");
                } catch (Exception e) {
                    Toast.makeText(context,"无法打开相机，相机损坏",Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }

            @Override
            public void surfaceChanged( @androidx.annotation.NonNull SurfaceHolder holder, int format, int width, int height) {
                Logger.debug(TAG, "surfaceChanged: ");
            }

            @Override
            public void surfaceDestroyed( @androidx.annotation.NonNull SurfaceHolder holder) {
                try {
                    if (holder != null) {
                        Surface surface = holder.getSurface();
                        // The camera is released only while the surface is still valid. Exceptions
                        // are logged and the shutter flag is reset anyway.
                        if (surface != null && surface.isValid()) {
                            closeCamera();
                        }
                    }
                }
                catch (Exception e){
                    //继续回收
                    Logger.debug(TAG, e.getMessage());
                }
                Logger.debug(TAG, "surfaceDestroyed: ");
                canTakePicture = true;
            }
        });
    }

    /**
     * Each call starts a new "Camera2" HandlerThread, picks the largest 4:3 JPEG size, creates the
     * ImageReader and its listener, checks the CAMERA permission and opens the device. A
     * CameraAccessException re-enables the shutter; any other exception propagates to
     * surfaceCreated.
     */
    @TargetApi(21)
    private void openCamera() throws Exception {
        HandlerThread thread = new HandlerThread("Camera2");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(getActivity().getMainLooper());

        StreamConfigurationMap map = cameraCharacteristics
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // TYPE_CAPTURE keeps every 4:3 JPEG size with no screen limit and returns the one with the
        // largest area.
        Size suitableJpegSize = chooseOptimalSize(map.getOutputSizes(ImageFormat.JPEG), 3, 4, CompareSizesByArea.TYPE_CAPTURE);
        Logger.debug(TAG, "setCapture: map=" + map.toString());

        Logger.debug(TAG, "JPEG all support capture size: " + Arrays.toString(map.getOutputSizes(ImageFormat.JPEG)));
        Logger.debug(TAG, "setCapture: suitableJpegSize w/h" + suitableJpegSize.getWidth() + "/" + suitableJpegSize.getHeight());

        // A capacity of 2 lets one image stay acquired while another is queued; each image is
        // closed in the finally block to free its slot.
        imageReader = ImageReader.newInstance(suitableJpegSize.getWidth(), suitableJpegSize
                .getHeight(), ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @TargetApi(21)
            @Override
            public void onImageAvailable(ImageReader reader) {
                Logger.debug(TAG, "onImageAvailable: ");
                Logger.debug(TAG, "get image:" + (System.currentTimeMillis()));
                // The device is closed as soon as a still arrives, before its bytes are read; the
                // reader itself stays open.
                if (null != cameraDevice) {
                    cameraDevice.close();
                }
                Image image = null;
                try {
                    image = reader.acquireNextImage();
                    // A JPEG Image carries the compressed file in plane 0, and remaining() gives
                    // its byte count.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    jpegBytes = new byte[buffer.remaining()];
                    buffer.get(jpegBytes);
                } catch (IllegalStateException e) {
                    Logger.error(TAG, e.getMessage());
                    return;
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }

                if (jpegBytes != null) {
                    // The bytes pass to the next screen through FileStorage's static state,
                    // cleared first. The override with 0, 0 suppresses the transition animation.
                    FileStorage.reset();
                    FileStorage.setPictureData(jpegBytes);
                    Intent intent = new Intent(context, CameraPrewActivityEx.class);
                    intent.putExtra("uploadType",uploadType);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }, mainHandler);
        try {
                // Without the CAMERA permission this shows a toast, requests the permission with
                // request code 1, and dismisses the screen.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context,"no permision!!!!",Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(getActivity(), new
                            String[]{Manifest.permission.CAMERA}, 1);
                    dismiss();
                }
                cameraManager.openCamera(cameraId, stateCallback, mainHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            canTakePicture = true;
        }
    }

    /**
     * The shutter calls takePicture only while canTakePicture is true, which blocks a second shot
     * until the flag is reset. The hint label opens HouseHomeworkPreviewActivity.
     */
    private void setListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();

            }
        });

        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Logger.debug(TAG, "点击拍照");
                    if (canTakePicture) {
                        takePicture();
                    }
            }
        });

        previewHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,HouseHomeworkPreviewActivity.class));
            }
        });


    }

    /**
     * Animates the thumbnail's layout width from its current value to 40dp and back over 500 ms,
     * requesting layout on every frame. For example, a 60px width at density 3 (40dp = 120px) goes
     * 60→120→60.
     */
    private void playThumbAnimation() {
        ValueAnimator anim = ValueAnimator.ofInt(thumbView.getLayoutParams().width, DisplayUtils.dp2px(context,40.0F),
                thumbView.getLayoutParams().width);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                thumbView.getLayoutParams().width = value;
                thumbView.requestLayout();
            }
        });
        anim.start();
    }

    /**
     * Stops the preview so the still request is the only one running, sets the JPEG orientation
     * from the current display rotation, and submits a single capture with no result callback. The
     * image reaches the ImageReader listener; a thrown exception re-enables the shutter.
     */
    private void takePicture() {
        Logger.debug(TAG, "take image:" + (System.currentTimeMillis()));
        if (null == captureSession) {
            Logger.debug(TAG, "takePicture: null==mCameraCaptureSession");
            return;
        }
        playThumbAnimation();

        Logger.debug(TAG, "takePicture: ");
        // The second check also covers cameraDevice, which closeCamera or onImageAvailable can
        // clear while the session field is still set.
        if (null == cameraDevice || null == captureSession) {
            Logger.debug("CameraFragment", "mCameraDevice ==null || null==mCameraCaptureSession");
            return;
        }
        canTakePicture = false;
        try {
            captureSession.stopRepeating();
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            // With the display at ROTATION_90 this writes 0; at ROTATION_0 it writes 90.
            stillBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));
            captureSession.capture(stillBuilder.build(), null, backgroundHandler);

        } catch (Exception e) {
            canTakePicture = true;
            Logger.error("Camera", e.getMessage());
        }
    }

    /**
     * The preview request targets only the holder surface, but the session is created with both
     * surfaces because Camera2 only accepts capture targets that are among the session outputs,
     * and stillBuilder targets the ImageReader. A configuration failure only shows a toast.
     */
    private void createPreviewSession() {
        try {
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surfaceHolder.getSurface());
            cameraDevice.createCaptureSession(Arrays.asList(surfaceHolder.getSurface(), imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured( @androidx.annotation.NonNull CameraCaptureSession session) {
                            // If closeCamera ran before configuration finished, the session is not
                            // stored and the preview is not started.
                            if (null == cameraDevice) {
                                return;
                            }
                            configured = true;
                            captureSession = session;

                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, chooseFpsRange());
                                CaptureRequest previewRequest = previewRequestBuilder.build();
                                // Results go to captureCallback on backgroundHandler. This
                                // repeating request is what takePicture stops before the still.
                                captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed( @androidx.annotation.NonNull CameraCaptureSession session) {
                            Logger.debug(TAG, "onConfigureFailed: ");
                            Toast.makeText(context, "onConfigureFailed!", Toast.LENGTH_SHORT).show();
                        }
                    }, backgroundHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * aspectRatio is height/width of the arguments but is compared with width/height of each
     * option, so (3, 4) keeps options of exactly 4:3. For example, 1440x1080 gives 1.3333 and is
     * kept, while 1920x1080 is rejected by the exact float match. If nothing qualifies, the first
     * choice is returned.
     */
    private Size chooseOptimalSize(Size[] choices, int width, int height, int areaType) {

        List<Size> bigEnough = new ArrayList<>();
        float aspectRatio = (float) height / (float) width;
        Logger.info(TAG, "chooseOptimalSize input : " + width + "/" + height + ", aspectRatio = "+ aspectRatio);
        Logger.info(TAG, "chooseOptimalSize ScreenSize: " + screenWidth + "/" + screenHeight);
        Size finalSize;
        for (Size option : choices) {

            float optionAspectRatio = ((float) option.getWidth() / (float) option.getHeight());
            if (optionAspectRatio == aspectRatio) { //保持长宽比相等
                switch (areaType) {
                    case CompareSizesByArea.TYPE_PREVIEW:
                        // For previews the option is compared crosswise with the screen: its
                        // height against screenWidth and its width against screenHeight. Widths
                        // below 640 are dropped. On a 1080x1920 screen, 1440x1080 and 640x480
                        // pass, 320x240 fails, and the smaller area, 640x480, wins.
                        if (option.getHeight() <= screenWidth && option.getWidth() <= screenHeight) {
                            if (option.getWidth() >= 640) {
                                bigEnough.add(option);
                            }
                            Logger.info(TAG, "TYPE_PREVIEW suitableSize width=" + option.getWidth() + ", height=" + option.getHeight());
                        }
                        break;
                    case CompareSizesByArea.TYPE_CAPTURE:
                        bigEnough.add(option);
                        Logger.info(TAG, "TYPE_CAPTURE suitableSize width=" + option.getWidth() + ", height=" + option.getHeight());
                        break;
                }
            }
        }

        if (bigEnough.size() > 0) {
            switch (areaType) {
                case CompareSizesByArea.TYPE_PREVIEW:
                    finalSize = Collections.min(bigEnough, new CameraFragment.CompareSizesByArea());
                    break;
                case CompareSizesByArea.TYPE_CAPTURE:
                    finalSize = Collections.max(bigEnough, new CameraFragment.CompareSizesByArea());
                    break;
                default:
                    finalSize = Collections.min(bigEnough, new CameraFragment.CompareSizesByArea());
            }
            return finalSize;
        } else {
            Logger.error(TAG, "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Orders sizes by pixel area. The products are computed in long so large sizes cannot overflow
     * int, and Long.signum reduces the difference to -1, 0 or 1. For example, 1920x1080 (2073600)
     * against 1440x1080 (1555200) gives 1. The class also holds the TYPE_* selectors used by
     * chooseOptimalSize.
     */
    static class CompareSizesByArea implements Comparator<Size> {

        static final int TYPE_PREVIEW = 1, TYPE_CAPTURE = 2;

        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() *
                    rhs.getHeight());
        }
    }


    /**
     * Does nothing without a listener, including posting no event. Otherwise it closes the host
     * and posts an EventBus BaseEvent "UPDATE_HOUSE_EDIT" carrying uploadType.
     */
    public void exit(){
        if(closeListener != null) {
            closeListener.close();
            BaseEvent baseEvent = new BaseEvent("UPDATE_HOUSE_EDIT");
            baseEvent.setObject(uploadType);
            org.greenrobot.eventbus.EventBus.getDefault().post(baseEvent);
        }
    }


    /**
     * Counts every entry that listFiles returns for the "HOME_WORK_TEMP" storage path; a null
     * listing gives 0. The entries are sorted oldest first by lastModified before being logged.
     */
    public int countPhotos() {
        File[] files = new File(FileStorage.getPath("HOME_WORK_TEMP")).listFiles();
        if (files == null) {
            Logger.error("error", "空目录");
            return 0;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // The long difference is reduced to a sign rather than cast to int, so large time
                // gaps cannot overflow.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        for (int i = 0; i < files.length; i++) {
            Logger.info(TAG, "getLocalHomeWrokPictureCount files[" + i + "]=" + files[i].getAbsolutePath());
        }
        Logger.info(TAG, "getLocalHomeWrokPictureCount=" + files.length);
        return files.length;
    }


    /**
     * Must be called before onCreateView: setupPreview reads the screen size there, and the
     * initial hint text uses the count computed here.
     */
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        photoCount = countPhotos();
    }

    public CameraFragment() {
    }


    /**
     * A result code of 888 sets resultOk; the request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(debug){
            Logger.debug(TAG, "onActivityResult: requestCode = " + requestCode + "resultCode = " + resultCode);
        }

        if(888 == resultCode){
            resultOk =true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later use of context, in views, toasts, intents and the camera service, depends on
        // this being set before onCreateView.
        context = getActivity();
    }

    /**
     * The hint shows "preview(n)" when there are photos. Otherwise it is INVISIBLE, which keeps
     * its layout space. Listeners are attached before setupPreview, which needs previewView
     * already found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.camera_fragment, container,
                false);
        backView = rootView.findViewById(R.id.camera_fragment_imageView_back);
        previewView = rootView.findViewById(R.id.camera_fragment_preview);
        takeButton = rootView.findViewById(R.id.camera_fragment_takePicture_layout);
        thumbView = rootView.findViewById(R.id.camera_fragment_previewImageView);

        previewHint = rootView.findViewById(R.id.camera_fragment_previewTextView);
        if (photoCount > 0) {
            previewHint.setText(context.getString(R.string.preview) + "(" + photoCount + ")");
            previewHint.setVisibility(View.VISIBLE);
        } else {
            previewHint.setVisibility(View.INVISIBLE);
        }

        setListeners();
        setupPreview();

        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for its key listener to receive the back
        // key. Back on ACTION_UP runs exit and consumes the event; other keys pass through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: {
                                exit();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
        });

        // Replaces the file-based count with the number of LocalUploadPicData rows whose type is
        // "HOME_WORK_TEMP" and whose isUpload is "-1", so the hint shows the current count each
        // time the screen resumes.
        photoCount= DataSupport.where("type = ? and isUpload = ? ","HOME_WORK_TEMP","-1").count(LocalUploadPicData.class);
        Logger.info(TAG, "onResume mCount=" + photoCount);

        if(photoCount > 0 ){
            previewHint.setText(context.getString(R.string.preview ) + "("+ photoCount + ")");
            previewHint.setVisibility(View.VISIBLE);
        }
        else{
            previewHint.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The camera is released before super.onStop(). Reopening happens only through surfaceCreated
     * when the surface is created again.
     */
    @Override
    public void onStop() {
        closeCamera();
        super.onStop();
    }

    /**
     * Unlike exit, this notifies the host without posting the update event; the camera error and
     * permission paths use it.
     */
    public void dismiss(){
        if(closeListener != null)
            closeListener.close();
    }
    /**
     * Implemented by the host to close this screen; exit and dismiss call it only when one has
     * been set.
     */
    public interface CloseListener {
        void close();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
