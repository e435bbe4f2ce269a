/*
 * Queries MediaStore's external video table with no selection, so every video comes back, sorted
 * by date_added descending.
 */
package app.cursorloader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads the video rows MediaQueryCallback reads, newest first.
 */
public class VideoLoader extends CursorLoader {
    /**
     * bucket_id and bucket_display_name give each video's folder, and duration is in milliseconds.
     */
    public static final String[] PROJECTION = {"_id", "title", "_data", "_size", "bucket_id", "bucket_display_name", "date_added", "duration"};

    public VideoLoader(Context context) {
        super(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
    }
}
