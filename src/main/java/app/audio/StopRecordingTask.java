package app.audio;

/**
 * Runnable posted with a 10-second {@code postDelayed} from
 * {@link AudioRecorder#start2}. When it runs, it asks the reading loop to
 * shut down by flipping {@link AudioRecorder#recording} to {@code false};
 * the loop will then release the {@code AudioRecord}.
 *
 * @see AudioRecorder#start2
 */
public final class StopRecordingTask implements Runnable {

    /** The recorder to stop; only its {@code recording} flag is touched. */
    public final AudioRecorder recorder;

    /** Flips {@link AudioRecorder#recording} to {@code false}. */
    @Override
    public final void run() {
        // Runs on the thread that owns AudioRecorder.handler. ReadThread sees the change only
        // after its current blocking read returns.
        recorder.recording = false;
    }

    public StopRecordingTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }
}
