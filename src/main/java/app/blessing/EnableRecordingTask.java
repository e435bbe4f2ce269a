/*
 * Puts the transcribe screen into its "recording finished" state. It stops the waveform animation
 * flag, clears the recorder's recording flag, marks that a recording exists and redraws the record
 * view.
 */
package app.blessing;

import com.obvetro.retouch.activity.repair.video.BlessingVideoTranscribeActivity;

public final class EnableRecordingTask implements Runnable {
    public final RecorderCallback callback;

    public EnableRecordingTask(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BlessingVideoTranscribeActivity activity = callback.activity;
        activity.waveformView.isAnimating = false;
        // The recorder may be null if recording never got as far as creating one, so only the flag
        // of an existing recorder is cleared.
        if (activity.audioRecorder != null) {
            activity.audioRecorder.recording = false;
        }
        activity.hasRecording = true;
        activity.updateRecordView();
    }
}
