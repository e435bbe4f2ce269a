package app.activity.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.obvetro.retouch.activity.CameraActivity;

public class CameraTouchListener implements View.OnTouchListener {

    public final CameraActivity activity;

    public CameraTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CameraActivity.getRecordIcon(activity).startAnimation(CameraActivity.getZoomOutAnim(activity));
            // As in CameraActivity's own shutter, a tap while a capture is pending or after the
            // camera was released throws, and is dropped.
            try {
                CameraActivity.getCamera(activity).takePicture(null, null, CameraActivity.getPictureCallback(activity));
            } catch (RuntimeException ignore) {
            }
        }
        return true;
    }
}
