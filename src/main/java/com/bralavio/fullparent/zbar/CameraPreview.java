package com.bralavio.fullparent.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import log.Logger;

/*
 * A simple wrapper around a Camera and a SurfaceView that renders a preview of the Camera
 * to the surface.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Draws the preview of a camera passed in by the caller. This class never opens or releases
     * that camera.
     */
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * Public constructor.
     */
    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCb;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // deprecated setting
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        try {
            // Frame callbacks stay off until surfaceChanged attaches them, so no frames arrive
            // before the preview starts.
            camera.setPreviewCallback(null);
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Logger.print("DBG", "Error setting camera preview: " + e.getMessage());
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // Every size or format change restarts the whole preview: stop, rotate, rebind, attach the
        // frame callback, start, then focus.
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // stopPreview can throw when no preview is running, as on the first change, so the
            // error is dropped.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            camera.setDisplayOrientation(90);//横向屏幕90度
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // autoFocus must follow startPreview. Its callback schedules the next focus, which
            // forms a repeating loop.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            Logger.print("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }

}
