/*
 * Queries MediaStore's external audio table with no selection, so every row comes back, sorted by
 * date_added descending.
 */
package app.cursorloader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads the audio rows MediaQueryCallback reads, newest first.
 */
public class AudioLoader extends CursorLoader {
    /**
     * The cursor's columns follow this order, and duration is in milliseconds.
     */
    public static final String[] PROJECTION = {"_id", "title", "_data", "_size", "date_added", "duration"};

    public AudioLoader(Context context) {
        super(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
    }
}
