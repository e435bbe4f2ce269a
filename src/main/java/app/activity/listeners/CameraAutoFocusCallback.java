/*
 * Reacts to the end of a camera auto-focus pass. On success it notifies the activity through
 * onFocusSuccess; on failure it schedules an AutoFocusRunnable on the record icon view 3000 ms
 * later. Both paths call cancelAutoFocus on the activity's camera.
 */
package app.activity.listeners;

import android.hardware.Camera;

import com.obvetro.retouch.activity.CameraActivity;

public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    public final CameraSurfaceCallback focusHost;

    public CameraAutoFocusCallback(CameraSurfaceCallback cameraSurfaceCallback) {
        this.focusHost = cameraSurfaceCallback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(success) {
            focusHost.owner.activity.onFocusSuccess();

            CameraActivity.getCamera(focusHost.owner.activity).cancelAutoFocus();
        } else {
            CameraActivity.getCamera(focusHost.owner.activity).cancelAutoFocus();
            //再对焦
            CameraActivity.getRecordIcon(focusHost.owner.activity).postDelayed(new AutoFocusRunnable(this),3000);


        }
    }
}
