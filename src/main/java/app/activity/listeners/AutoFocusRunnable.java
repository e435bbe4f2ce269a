/*
 * Starts another camera auto-focus pass when run, passing the focus callback that
 * CameraSurfaceCallback supplies for the same host.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.CameraActivity;

public class AutoFocusRunnable implements Runnable {
    public final CameraAutoFocusCallback focusCallback;

    public AutoFocusRunnable(CameraAutoFocusCallback cameraAutoFocusCallback) {
        this.focusCallback = cameraAutoFocusCallback;
    }

    @Override
    public void run() {
        // The camera is looked up again at run time because this runs after a delay; if the camera
        // is null, the retry is skipped.
        if (CameraActivity.getCamera(focusCallback.focusHost.owner.activity)!=null){
            // Any exception from autoFocus is printed and swallowed, so that attempt produces no
            // focus callback.
            try {
                CameraActivity.getCamera(focusCallback.focusHost.owner.activity).autoFocus(CameraSurfaceCallback.getAutoFocusCallback(focusCallback.focusHost));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
