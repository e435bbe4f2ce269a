/*
 * Starts a voice recording on the transcribe screen. It raises the voice-call stream to full
 * volume, changes the hint to "tap to stop recording" and starts the waveform countdown. It then
 * creates a timestamped .mp3 file under temp_audio and starts an AudioRecorder with a
 * RecorderCallback. The recorder and file path are stored on the activity so that later steps can
 * stop the recorder and use the file.
 */
package app.blessing;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;
import android.support.v4.media.StringHelpers;

import app.audio.AudioRecorder;
import app.util.FileUtils;
import com.obvetro.retouch.activity.repair.video.AudioWaveformView;
import com.obvetro.retouch.activity.repair.video.BlessingVideoTranscribeActivity;

import java.io.File;
import java.io.IOException;

public final class StartRecordingTask implements Runnable {
    public final BlessingVideoTranscribeActivity activity;

    public StartRecordingTask(BlessingVideoTranscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService can return null, and in that case the volume step is skipped and
        // recording continues.
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // Flags 0 set the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
        }

        activity.tvHint.setText("点击停止录制");
        AudioWaveformView waveformView = activity.waveformView;
        int maxSeconds = activity.maxSeconds;
        // The guard keeps a second start from restarting the waveform handler messages while an
        // animation is already running.
        if (!waveformView.isAnimating) {
            waveformView.isAnimating = true;
            waveformView.handler.sendEmptyMessage(1);
            // The countdown starts from activity.maxSeconds, and the first delayed tick is queued
            // one second later.
            waveformView.remainingSeconds = maxSeconds;
            waveformView.handler.sendEmptyMessageDelayed(5, 1000L);
        }
        // The file name is built from a timestamp with a ".mp3" suffix, so each recording gets its
        // own file in the temp_audio directory.
        File audioFile = new File(FileUtils.getExternalAppDir("temp_audio"), StringHelpers.timeStampedName(new StringBuilder(), ".mp3"));
        // audioPath is stored before the recorder starts, so it is set even when start2 fails.
        activity.audioPath = audioFile.getAbsolutePath();
        AudioRecorder ar = new AudioRecorder(audioFile);
        // The recorder is stored on the activity before starting so EnableRecordingTask can clear
        // its recording flag later.
        activity.audioRecorder = ar;
        // An IOException from start2 is reported to the user instead of being rethrown, and the
        // screen goes back to its idle state so recording can be started again.
        try {
            ar.start2(new RecorderCallback(activity));
        } catch (IOException e) {
            waveformView.isAnimating = false;
            activity.updateRecordView();
            Toast.makeText(activity, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }
}
