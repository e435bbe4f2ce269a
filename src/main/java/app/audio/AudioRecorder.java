package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.hernandazevedo.androidmp3recorder.AndroidLameEncoder;
import com.obvetro.retouch.activity.repair.video.AudioWaveformView;

import app.blessing.RecorderCallback;

import java.io.File;
import java.io.IOException;

/**
 * MP3 recorder. Captures audio at 44.1 kHz mono from the microphone, streams
 * the PCM through an {@code AndroidLameEncoder} (32 kbps, mono) on a
 * background thread, and writes the result to {@link #outputFile}.
 *
 * <p>Behavior:
 * <ul>
 *   <li>Recording auto-stops 10 seconds after start via {@link #handler}.</li>
 *   <li>{@link #updateLevel()} sends an RMS amplitude (0–100) to the
 *       waveform view every 200 ms.</li>
 * </ul>
 *
 * @see AndroidLameEncoder
 * @see RecorderCallback
 */
public final class AudioRecorder {

    /** Live {@link AudioRecord} instance; non-null only while capturing. */
    public AudioRecord audioRecord = null;

    /** Destination file for the encoded MP3 output. */
    public final File outputFile;

    /**
     * Controls whether the reading thread keeps pulling PCM. Flipped to
     * {@code false} by {@link StopRecordingTask} after 10 s.
     */
    public boolean recording = false;

    /** UI callback for level updates and completion notices. */
    public Callback2 callback;

    /** Minimum {@link AudioRecord} buffer size (from {@link AudioRecord#getMinBufferSize}). */
    public int bufferSize;

    /** Background MP3 encoder owning the encoder thread and output stream. */
    public EncodeThread encodeThread;

    /** Read buffer for {@link ReadThread}, {@code 44100 * 10} shorts long. */
    public short[] pcmBuffer;

    /** Most-recent RMS amplitude computed by {@link ReadThread}. */
    public int rmsLevel;

    /** Calls {@link #updateLevel()}; re-posted every 200 ms. */
    public final Runnable levelUpdater = new Runnable() {
        @Override
        public final void run() {
            updateLevel();
        }
    };

    /**
     * Schedules level updates and the auto-stop. Created with
     * {@code new Handler()}, so it binds to the constructing thread's Looper.
     */
    public final Handler handler = new Handler();

    public AudioRecorder(File outputFile) {
        this.outputFile = outputFile;
    }

    public interface Callback2 {
    }

    /**
     * Configures the {@link AudioRecord}, kicks off the {@link EncodeThread},
     * starts {@link ReadThread}, and posts a {@link StopRecordingTask} so the
     * recorder auto-stops after 10 seconds. Does nothing if already recording.
     *
     * @param callback bridge used to post back to the UI
     * @throws IOException if {@link #outputFile} cannot be opened
     */
    public final void start2(RecorderCallback callback) throws IOException {
        // A second call while recording returns without touching the running threads or the
        // callback.
        if (recording) {
            return;
        }
        this.callback = callback;
        recording = true;
        // The same channel and encoding must be passed to the constructor below.
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The internal buffer is twice the reported minimum.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        // 441000 = 44100 Hz * 10 s of mono samples, matching the auto-stop. Each read fills only
        // the first bufferSize shorts.
        pcmBuffer = new short[441000];

        EncoderConfig config = new EncoderConfig();
        config.inSampleRate = 44100;
        // One channel at 44100 Hz matches the capture format, so PCM goes to the encoder without
        // resampling.
        config.channels = 1;
        config.bitrate = 32;
        config.outSampleRate = 44100;
        AndroidLameEncoder encoder = new AndroidLameEncoder(config);
        int size = pcmBuffer.length;
        File file = outputFile;
        encodeThread = new EncodeThread(file, size, encoder);
        encodeThread.start();

        AudioRecord record = audioRecord;
        EncodeThread thread = encodeThread;
        EncodeThread.EncodeHandler encodeHandler = thread.handler;
        // EncodeThread.start() creates the handler before returning, so this is only reached if
        // that contract breaks.
        if (encodeHandler == null) {
            throw new IllegalStateException();
        }
        // Position callbacks are delivered through the encode thread's handler, so encoding runs
        // off the reading thread.
        record.setRecordPositionUpdateListener(thread, encodeHandler);
        // 160 frames at 44100 Hz is about 3.6 ms between notifications.
        audioRecord.setPositionNotificationPeriod(160);
        audioRecord.startRecording();
        new ReadThread(this, callback).start();
        updateLevel();
        handler.postDelayed(new StopRecordingTask(this), 10000L);
    }

    /**
     * While recording, sends the current RMS level to the waveform view and
     * re-posts itself for another 200 ms tick. The level is
     * {@code min(rmsLevel, 2000) / 20}, i.e. {@code 0..100}.
     */
    public final void updateLevel() {
        if (audioRecord != null) {
            int h = rmsLevel;
            // Integer division happens before the widening, e.g. rmsLevel 1234 → 61, and 5000 →
            // capped at 2000 → 100.
            double level = (h >= 2000 ? 2000 : h) / 20;
            RecorderCallback recorderCallback = (RecorderCallback)callback;
            int value = (int)level;
            AudioWaveformView waveform = recorderCallback.activity.waveformView;
            if (waveform != null) {
                Message message = Message.obtain();
                message.obj = value;
                message.what = 3;
                // The level is dropped, not queued, while the waveform is not animating.
                if (waveform.isAnimating && waveform.handler != null) {
                    waveform.handler.sendMessage(message);
                }
            }
            // Keeps ticking every 200 ms until ReadThread sets audioRecord to null.
            handler.postDelayed(levelUpdater, 200L);
        }
    }
}
