package app.audio;

import android.media.AudioRecord;

import app.blessing.EnableRecordingTask;
import app.blessing.RecorderCallback;

/**
 * Reading thread that continuously fills {@link AudioRecorder#pcmBuffer},
 * queues a copy of each read for the encode thread, and recomputes the RMS
 * level.
 *
 * <p>The loop runs while {@link AudioRecorder#recording} is {@code true}.
 * Once recording is stopped, the loop exits, releases the {@link AudioRecord},
 * posts an {@link EnableRecordingTask} to the UI thread and finally tells the
 * encode thread to finish.
 *
 * @see AudioRecorder#start2
 */
public final class ReadThread extends Thread {

    /** The recorder driving this reading loop. */
    public final AudioRecorder recorder;

    /** UI callback used once recording finishes. */
    public final AudioRecorder.Callback2 listener;

    /**
     * Pulls samples from {@link AudioRecord} into the recorder's shared PCM
     * buffer, hands copies to the encode thread, and refreshes the RMS level.
     */
    @Override
    public final void run() {
        // It keeps reads ahead of the AudioRecord's internal buffer.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        while (recorder.recording) {
            AudioRecord audioRecord = recorder.audioRecord;
            short[] pcm = recorder.pcmBuffer;
            int bufferSize = recorder.bufferSize;
            // Returns the number of shorts read. Negative error codes and zero are skipped by the
            // check below.
            int bytesRead = audioRecord.read(pcm, 0, bufferSize);
            if (bytesRead > 0) {
                EncodeThread encodeThread = recorder.encodeThread;
                short[] pcmBuf = recorder.pcmBuffer;
                encodeThread.pendingChunks.add(encodeThread.new PcmChunk(pcmBuf, bytesRead));
                short[] sampleList = recorder.pcmBuffer;
                double sumOfSquares = 0.0;
                for (int i = 0; i < bytesRead; i++) {
                    short sample = sampleList[i];
                    // The product is an int. The largest square, 32768 * 32768 = 1,073,741,824,
                    // still fits.
                    sumOfSquares += (double)(sample * sample);
                }
                if (bytesRead > 0) {
                    // For example, 4 samples of ±1000 give sqrt(4,000,000 / 4) = 1000.
                    recorder.rmsLevel = (int) Math.sqrt(sumOfSquares / bytesRead);
                }
            }
        }
        recorder.audioRecord.stop();
        recorder.audioRecord.release();
        // Clearing the field is what stops AudioRecorder.updateLevel from re-posting itself.
        recorder.audioRecord = null;
        RecorderCallback recorderCallback = (RecorderCallback)listener;
        recorderCallback.getClass();
        EnableRecordingTask task = new EnableRecordingTask(recorderCallback);
        // The UI task is posted before the encode thread is told to finish, so the UI can react
        // before the MP3 file is flushed and closed.
        recorderCallback.activity.runOnUiThread(task);
        EncodeThread encodeThread = recorder.encodeThread;
        if (encodeThread.handler == null) {
            throw new IllegalStateException();
        }
        // Message 1 makes EncodeHandler drain the queue, flush the encoder and quit its looper.
        encodeThread.handler.sendEmptyMessage(1);
    }

    /**
     * @param recorder     owning recorder (provides AudioRecord, PCM buffer, encode thread)
     * @param listener     UI callback invoked when the loop exits
     */
    public ReadThread(AudioRecorder recorder, RecorderCallback listener) {
        super();
        this.recorder = recorder;
        this.listener = listener;
    }
}
