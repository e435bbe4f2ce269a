package app.image;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Grabs single frames of a local video.
 */
public final class VideoFrameUtil {

    /**
     * The frame closest to timeUs (microseconds) of the video at path; null when the video has no
     * frame there.
     */
    public static Bitmap extractFrame(String path, long timeUs) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            throw new IOException("cannot read a frame of " + path, e);
        } finally {
            retriever.release();
        }
    }
}
