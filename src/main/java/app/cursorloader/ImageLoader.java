/*
 * Queries MediaStore's external images table with no selection, so every image comes back, sorted
 * by date_added descending.
 */
package app.cursorloader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads the image rows MediaQueryCallback reads, newest first.
 */
public class ImageLoader extends CursorLoader {
    /**
     * bucket_id and bucket_display_name give each image's folder, and orientation gives its
     * rotation in degrees.
     */
    public static final String[] PROJECTION = {"_id", "title", "_data", "_size", "bucket_id", "bucket_display_name", "date_added", "orientation"};

    public ImageLoader(Context context) {
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
    }
}
