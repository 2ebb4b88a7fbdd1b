package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Opens the back camera for the scan screen and tells the size of its frames (landscape: x is the
 * long side).
 */
public class CameraManager {

    private final Context context;
    private Camera camera;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getResolution() {
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                return new Point(size.width, size.height);
            }
        }
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        return new Point(Math.max(screen.x, screen.y), Math.min(screen.x, screen.y));
    }
}
