/*
 * Closes the given CameraActivity when run, so finishing can be posted to a handler or the UI
 * thread.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.CameraActivity;

public class CameraFinishTask implements Runnable {
    public final CameraActivity activity;

    public CameraFinishTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
