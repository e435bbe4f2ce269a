package app.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.hernandazevedo.androidmp3recorder.AndroidLameEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Worker thread that takes queued PCM buffers out of {@link #pendingChunks}
 * and feeds them through the LAME encoder, writing the resulting MP3 bytes to
 * a {@link FileOutputStream}.
 *
 * <p>{@link ReadThread} queues a copy of each filled PCM buffer; this thread
 * encodes them on every periodic position notification and drains, flushes
 * and closes everything when its handler receives message {@code 1}.
 *
 * @see AudioRecorder
 */
public final class EncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    /** Target file sink. Closed by {@link EncodeHandler} once recording stops. */
    public final FileOutputStream output;

    /** LAME encoder wrapper. */
    public final AndroidLameEncoder encoder;

    /** Handler on this thread's looper; created in {@link #start()}. */
    public EncodeHandler handler;

    /**
     * PCM chunks waiting to be encoded. Filled by {@link ReadThread} and
     * consumed by {@link #encodePending()}.
     */
    public final List<PcmChunk> pendingChunks = Collections.synchronizedList(new ArrayList<>());

    /**
     * MP3 byte buffer reused across encode calls, sized as
     * {@code bufferSize * 2 * 1.25 + 7200}.
     */
    public final byte[] mp3Buffer;

    /**
     * Encodes one pending chunk and returns the number of PCM samples
     * processed, or {@code 0} when nothing was pending.
     */
    public final int encodePending() {
        // Returns the sample count of the chunk taken, not the bytes written, so a chunk that
        // yields no MP3 bytes still reads as progress. Only an empty queue gives 0.
        int result = 0;
        if (pendingChunks.size() > 0) {
            // Taking the head keeps chunks in the order ReadThread queued them. Both callers shown
            // run on this thread's looper, so nothing else removes between the size check and this
            // call.
            PcmChunk removed = pendingChunks.remove(0);
            PcmChunk toEncode = removed;
            short[] buf = toEncode.samples;
            encoder.getClass();
            int encodedBytes = AndroidLameEncoder.b(buf, buf, toEncode.length, mp3Buffer);
            // Queued chunks always have length > 0, because ReadThread only queues positive reads.
            // A nonzero result is what keeps the drain loop in EncodeHandler going.
            result = toEncode.length;
            if (encodedBytes > 0) {
                try {
                    // A failed write is only logged. That chunk's MP3 bytes are lost and encoding
                    // carries on with the next chunk.
                    output.write(mp3Buffer, 0, encodedBytes);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Constructs the encode thread that writes MP3 data to {@code destFile}.
     *
     * @param destFile output MP3 file
     * @param bufferSize number of {@code short} samples in the PCM buffer
     * @param encoder configured LAME encoder
     * @throws FileNotFoundException if {@code destFile} can't be opened for write
     */
    public EncodeThread(File destFile, int bufferSize, AndroidLameEncoder encoder) throws FileNotFoundException {
        super("EncodeWorkerThread");
        this.encoder = encoder;
        this.output = new FileOutputStream(destFile);
        // With the 441000-sample PCM buffer from AudioRecorder this is 441000 * 2 * 1.25 + 7200 =
        // 1,109,700 bytes, reused for every call.
        mp3Buffer = new byte[(int) (bufferSize * 2 * 1.25 + 7200.0)];
    }

    @Override
    public final synchronized void start() {
        // getLooper() blocks until the new thread has prepared its looper, so the handler must be
        // created after super.start(). AudioRecorder reads handler as soon as start() returns.
        super.start();
        handler = new EncodeHandler(getLooper(), this);
    }

    @Override
    public final void onMarkerReached(AudioRecord record) {
    }

    @Override
    public final void onPeriodicNotification(AudioRecord record) {
        // Runs on this thread, because AudioRecorder registers the listener with this thread's
        // handler. Each notification encodes at most one chunk, so the queue can grow between
        // ticks.
        encodePending();
    }

    public static final class EncodeHandler extends Handler {
        public final EncodeThread encodeThread;

        public EncodeHandler(Looper looper, EncodeThread encodeThread) {
            super(looper);
            this.encodeThread = encodeThread;
        }

        @Override
        public final void handleMessage(Message message) {
            int what = message.what;
            if (what == 1) {
                EncodeThread encodeThread;
                // Drain every chunk still queued before flushing, so audio read just before the
                // stop is not dropped.
                do {
                    encodeThread = this.encodeThread;
                } while (encodeThread.encodePending() > 0);
                // Discards anything still queued on this handler, such as late position
                // notifications, once the queue is empty.
                removeCallbacksAndMessages(null);
                FileOutputStream os = encodeThread.output;
                encodeThread.encoder.getClass();
                byte[] tmpBuffer = encodeThread.mp3Buffer;
                int flushResult = AndroidLameEncoder.c(tmpBuffer);
                if (flushResult > 0) {
                    try {
                        os.write(tmpBuffer, 0, flushResult);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    finally {
                        if (os != null) {
                            try {
                                os.close();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        AndroidLameEncoder.a();
                    }
                }
                Looper looper = getLooper();
                // Ends this HandlerThread; messages sent after this are not handled.
                looper.quit();
            }
        }
    }

    /**
     * Snapshot of one PCM buffer produced by {@link ReadThread}.
     *
     * <p>Holds a copy of the source buffer (so the recorder can keep
     * overwriting it) plus the number of valid samples at its start.
     */
    public final class PcmChunk {
        public final short[] samples;
        public final int length;

        public PcmChunk(short[] source, int length) {
            // The clone copies the whole source array, not just the first length samples. With the
            // 441000-short buffer that is 882,000 bytes per chunk.
            this.samples = source.clone();
            this.length = length;
        }
    }
}
