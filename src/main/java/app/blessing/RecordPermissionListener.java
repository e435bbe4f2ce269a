/*
 * Requests the RECORD_AUDIO permission once the user confirms a prompt. It uses request code 0 and
 * passes StartRecordingTask and ShowPermissionDeniedTask as the two outcomes. Cancelling does
 * nothing.
 */
package app.blessing;

import app.ai.state.ConfirmCallback;
import app.util.PermissionRequestRegistry;
import com.obvetro.retouch.activity.repair.video.BlessingVideoTranscribeActivity;

public final class RecordPermissionListener implements ConfirmCallback {
    public final BlessingVideoTranscribeActivity activity;

    public RecordPermissionListener(BlessingVideoTranscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        PermissionRequestRegistry.requestPermissions(0, activity, new StartRecordingTask(activity), new ShowPermissionDeniedTask(activity),
                new String[]{"android.permission.RECORD_AUDIO"});
    }
}
