/*
 * Carries the transcribe activity as an AudioRecorder.Callback2. StartRecordingTask passes it to
 * start2, and EnableRecordingTask reads its activity field.
 */
package app.blessing;

import app.audio.AudioRecorder;
import com.obvetro.retouch.activity.repair.video.BlessingVideoTranscribeActivity;

public final class RecorderCallback implements AudioRecorder.Callback2 {
    public final BlessingVideoTranscribeActivity activity;

    public RecorderCallback(BlessingVideoTranscribeActivity activity) {
        this.activity = activity;
    }

}
