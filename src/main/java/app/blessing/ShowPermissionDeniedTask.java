/*
 * Shows the check_rec_permission text as a toast, and RecordPermissionListener hands it to the
 * RECORD_AUDIO permission request.
 */
package app.blessing;

import app.ai.state.ToastHelper;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.BlessingVideoTranscribeActivity;

public final class ShowPermissionDeniedTask implements Runnable {
    public final BlessingVideoTranscribeActivity activity;

    public ShowPermissionDeniedTask(BlessingVideoTranscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The text is read through the activity's resources, so it follows the activity's current
        // configuration.
        ToastHelper.showToast(activity.getResources().getString(R.string.check_rec_permission));
    }
}
