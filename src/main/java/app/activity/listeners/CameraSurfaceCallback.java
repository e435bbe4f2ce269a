/*
 * Follows the preview surface's lifecycle for the screen set up by CameraInitTask. On creation it
 * opens the camera if needed, creates the autofocus callback and configures the preview. On each
 * size change it schedules an autofocus three seconds later. On destruction it releases the
 * camera. A failure in either of the first two steps closes the screen.
 */
package app.activity.listeners;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.obvetro.retouch.activity.CameraActivity;

public class CameraSurfaceCallback implements SurfaceHolder.Callback {

    public final CameraInitTask owner;
    /**
     * Stays null until surfaceCreated, and AutoFocusTask skips focusing while it is null.
     */
    public Camera.AutoFocusCallback autoFocusCallback;

    public CameraSurfaceCallback(CameraInitTask owner) {
        this.owner = owner;
    }

    public static Camera.AutoFocusCallback getAutoFocusCallback(CameraSurfaceCallback callback) {
        return callback.autoFocusCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (CameraActivity.getCamera(owner.activity) == null) {
                CameraActivity.setCamera(owner.activity, Camera.open(CameraActivity.getCameraFacing(owner.activity)));
            }
            this.autoFocusCallback = new CameraAutoFocusCallback(this);
            owner.activity.configureCameraPreview();
        } catch (Exception ex) {
            owner.activity.onBackPressed();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (CameraActivity.getCamera(owner.activity) != null) {
                // The record icon view serves only as a handler for posting the delayed task.
                CameraActivity.getRecordIcon(owner.activity).postDelayed(new AutoFocusTask(this), 3000L);
            }
        } catch (Exception e) {
            owner.activity.onBackPressed();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        owner.activity.releaseCamera();
    }
}
