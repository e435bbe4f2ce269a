/*
 * Sets up the camera screen. It binds the activity's surface view and holder, then registers a
 * CameraSurfaceCallback for surface events. If no camera is open, it opens one for the stored
 * facing, and then configures the preview. If opening fails, the screen is closed instead.
 */
package app.activity.listeners;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.CameraActivity;

public class CameraInitTask implements Runnable {
    public final CameraActivity activity;

    public CameraInitTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraActivity.setSurfaceView(activity, (SurfaceView) activity.findViewById(R.id.surfaceView));
        CameraActivity.setSurfaceHolder(activity, CameraActivity.getSurfaceView(activity).getHolder());
        CameraActivity.getSurfaceHolder(activity).addCallback(new CameraSurfaceCallback(this));
        if (CameraActivity.getCamera(activity) == null) {
            try {
                // Camera.open throws a runtime exception when the camera is busy or unavailable.
                CameraActivity.setCamera(activity, Camera.open(CameraActivity.getCameraFacing(activity)));
            } catch (Exception ex) {
                // As in surfaceCreated, a camera that cannot be opened closes the screen.
                activity.onBackPressed();
                return;
            }
        }
        activity.configureCameraPreview();
    }
}
