/*
 * Copies every track of srcPath, from the key frame at or before startMs up to endMs, into an MP4
 * at dstPath without decoding, then emits dstPath and completes. Any extractor or muxer exception
 * leaves subscribe before the emit, so subscribers get an error instead of a path. The finally
 * block releases both objects either way.
 */
package app.image;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Cuts the part of a video between startMs and endMs (0: up to its end) into a new MP4 file,
 * copying every track's samples without re-encoding, and emits the new file's path.
 */
public final class OnSubscribe implements ObservableOnSubscribe<String> {
    public final long startMs;
    public final long endMs;
    public final String srcPath;
    public final String dstPath;

    public OnSubscribe(long startMs, long endMs, String srcPath, String dstPath) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest max input size any track declares, so one
            // buffer fits any sample.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Every track is added before start, because MediaMuxer accepts no new tracks once it
            // has started.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // One track at a time, from the key frame before the start to the end.
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    buffer.clear();
                    int size = extractor.readSampleData(buffer, 0);
                    // Times are kept in milliseconds and the extractor works in microseconds,
                    // hence the factor 1000. The output timestamp is shifted by startMs so the cut
                    // begins at zero. For example, startMs 2000 with the previous key frame at
                    // 1500 ms gives 1,500,000 − 2,000,000 µs, which Math.max clamps to 0.
                    long timeUs = extractor.getSampleTime();
                    // A negative size means the track has no more samples; endMs 0 turns the end
                    // check off.
                    if (size < 0 || (endMs > 0 && timeUs > endMs * 1000)) {
                        break;
                    }
                    // MediaExtractor.SAMPLE_FLAG_SYNC has the value of MediaCodec.BUFFER_FLAG_KEY_FRAME.
                    info.set(0, size, Math.max(0, timeUs - startMs * 1000), extractor.getSampleFlags());
                    muxer.writeSampleData(muxerTracks[i], buffer, info);
                    extractor.advance();
                }
                // Unselecting leaves only the next track selected, so each pass reads just one
                // track's samples.
                extractor.unselectTrack(i);
            }
            // Stop finishes writing the file before release runs in finally.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        emitter.onNext(dstPath);
        emitter.onComplete();
    }
}
