/*
 * Posted from CameraSurfaceCallback.surfaceChanged, this task asks the activity's camera to
 * autofocus once and reports to the callback's autofocus callback.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.CameraActivity;

public class AutoFocusTask implements Runnable {
    public final CameraSurfaceCallback callback;

    public AutoFocusTask(CameraSurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both are read when the task runs, since the camera may have been released after the
        // post.
        if (CameraSurfaceCallback.getAutoFocusCallback(callback) != null && CameraActivity.getCamera(callback.owner.activity) != null) {
            try {
                CameraActivity.getCamera(callback.owner.activity).autoFocus(CameraSurfaceCallback.getAutoFocusCallback(callback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
