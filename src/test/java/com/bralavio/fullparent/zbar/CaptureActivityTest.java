package com.bralavio.fullparent.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.bralavio.fullparent.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The scan screen reads a QR code from the camera's preview and hands its text back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A landscape NV21 preview frame of the camera whose portrait picture holds the QR code of text (none if null) at its centre. */
    private static byte[] frameWithQrCode(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        byte[] data = new byte[w * h * 3 / 2];
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, w * h, data.length, (byte) 128);
        if (text == null) {
            return data;
        }
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int left = (h - 240) / 2;
        int top = (w - 240) / 2;
        for (int r = 0; r < 240; r++) {
            for (int c = 0; c < 240; c++) {
                if (code.get(c, r)) {
                    // portrait (col, row) is landscape (x = row, y = h - 1 - col)
                    data[(top + r) + (h - 1 - (left + c)) * w] = 0;
                }
            }
        }
        return data;
    }

    /** Opens the scan screen as the caller does (startActivityForResult with the camera permission granted), laid out as on a phone. */
    private static CaptureActivity openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup().get();
        // the generated layout gives these views no size: the preview fills the window, the scan box is a centred square
        View preview = capture.findViewById(R.id.ll_full_capture_preview);
        View box = capture.findViewById(R.id.full_capture_scan_frame);
        int pw = capture.getWindow().getDecorView().getWidth();
        int ph = capture.getWindow().getDecorView().getHeight();
        preview.layout(0, 0, pw, ph);
        box.layout(pw / 8, (ph - pw * 3 / 4) / 2, pw * 7 / 8, (ph + pw * 3 / 4) / 2);
        return capture;
    }

    @Test
    public void qrCodeInPreviewFrameIsReturnedToTheCaller() throws Exception {
        CaptureActivity capture = openScanner();
        // The test's surface holder has no surface, so the frame goes to the screen's preview callback by hand
        Camera camera = Camera.open();
        capture.previewCallback.onPreviewFrame(frameWithQrCode(camera, "BIND:dev-42"), camera);

        assertTrue(capture.isFinishing());
        assertEquals(7002, shadowOf(capture).getResultCode());
        assertEquals("BIND:dev-42", shadowOf(capture).getResultIntent().getStringExtra("intent_qrscan__info"));
    }

    // Leaving the scan screen and coming back, as the album pick does, leaves one camera preview on it.
    @Test
    public void comingBackToTheScanScreenShowsOneCameraPreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup();
        scanner.pause().resume();

        ViewGroup previews = scanner.get().findViewById(R.id.ll_full_capture_preview_container);
        assertEquals(1, previews.getChildCount());
    }

    // A frame without a code gives no result: the screen stays open and scans the next frame.
    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = Camera.open();
        capture.previewCallback.onPreviewFrame(frameWithQrCode(camera, null), camera);

        assertFalse(capture.isFinishing());
    }
}
