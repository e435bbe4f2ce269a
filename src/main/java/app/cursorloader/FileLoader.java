/*
 * Queries MediaStore's external files table, which spans every media type, with no selection,
 * newest date_added first.
 */
package app.cursorloader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads the file rows MediaQueryCallback reads, newest first.
 */
public class FileLoader extends CursorLoader {
    /**
     * mime_type is the only column here that tells the kind of each file.
     */
    public static final String[] PROJECTION = {"_id", "title", "_data", "_size", "date_added", "mime_type"};

    public FileLoader(Context context) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, null, null, "date_added DESC");
    }
}
