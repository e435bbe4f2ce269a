/*
 * Loads media through a cursor loader and groups the rows into directories for a picker.
 * onCreateLoader builds an image, video, audio or file loader chosen by queryType. onLoadFinished
 * walks the returned cursor with the same queryType, makes one file bean per row and adds it to
 * the matching Directory in a list. It then passes the whole list to the listener. The constructor
 * leaves queryType at 1, so video loading is the path taken unless the public field is changed
 * before the loader is created.
 */
package app.media2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ColorAndCheckHelpers;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.cursorloader.AudioLoader;
import app.cursorloader.FileLoader;
import app.cursorloader.ImageLoader;
import app.cursorloader.VideoLoader;
import app.folder.Directory;

import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;
import com.obvetro.retouch.whole.pickvideo.beans.AudioFile;
import com.obvetro.retouch.whole.pickvideo.beans.ImageFile;
import com.obvetro.retouch.whole.pickvideo.beans.NormalFile;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class MediaQueryCallback implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * A weak reference does not keep the context alive, so get() may return null once the context
     * is collected; onCreateLoader passes that value on unchecked.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Holds the last loader made by onCreateLoader, which also returns it.
     */
    public Loader<Cursor> loader;
    /**
     * Selects both the loader kind and how rows are parsed: 0 images, 1 videos, 2 audio, 3 other
     * files.
     */
    public int queryType = 0;
    /**
     * Always a VideoPickActivity.DirectoryCallback, because the constructor accepts only that
     * type; it is cast back to that type before each onDirectoriesLoaded call.
     */
    public final PickableFile listener;

    public MediaQueryCallback(Context context, VideoPickActivity.DirectoryCallback listener) {
        this.queryType = 0;
        this.contextRef = new WeakReference(context);
        this.listener = listener;
        // The later assignment wins, so every new instance ends up with queryType 1.
        this.queryType = 1;
    }

    @Override
    public final void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Cursor cursor = data;
        if (cursor != null) {
            PickableFile listener = this.listener;
            int type = this.queryType;
            if (type == 0) {
                ArrayList directories = new ArrayList();
                // The cursor may already have been read. Rewinding to -1 makes the moveToNext loop
                // start at the first row.
                if (cursor.getPosition() != -1) {
                    cursor.moveToPosition(-1);
                }
                while (cursor.moveToNext()) {
                    ImageFile file = new ImageFile();
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is not
                    // in the cursor, so every column read here must be part of the image query.
                    file.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    file.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    file.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                    file.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
                    file.displayName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                    file.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    file.rotation = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"));
                    Directory directory = new Directory<>();
                    directory.name = file.displayName;
                    String parentPath = ColorAndCheckHelpers.parentDir(file.path);
                    directory.path = parentPath;
                    // ArrayList.contains and indexOf compare with Directory.equals, so grouping
                    // depends on that method. On a match, the file goes into the existing entry
                    // and this new Directory is discarded. Each row scans the list twice, so the
                    // cost grows with rows times directories.
                    if (!directories.contains(directory)) {
                        directory.addFile(file);
                        directories.add(directory);
                    } else {
                        ((Directory) directories.get(directories.indexOf(directory))).addFile(file);
                    }
                }
                // Reached even for an empty cursor, when the list passed on is empty.
                if (listener != null) {
                    ((VideoPickActivity.DirectoryCallback) listener).onDirectoriesLoaded(directories);
                }
            } else if (type == 1) {
                // Video branch: it groups rows the same way as images, but reads duration instead
                // of orientation, so the video query must supply that column.
                ArrayList directories = new ArrayList();
                if (cursor.getPosition() != -1) {
                    cursor.moveToPosition(-1);
                }
                while (cursor.moveToNext()) {
                    VideoFile file2 = new VideoFile();
                    file2.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    file2.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    file2.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    file2.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                    file2.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
                    file2.displayName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                    file2.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    file2.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    Directory directory = new Directory<>();
                    directory.name = file2.displayName;
                    String parentPath = ColorAndCheckHelpers.parentDir(file2.path);
                    directory.path = parentPath;
                    if (!directories.contains(directory)) {
                        directory.addFile(file2);
                        directories.add(directory);
                    } else {
                        ((Directory) directories.get(directories.indexOf(directory))).addFile(file2);
                    }
                }
                if (listener != null) {
                    ((VideoPickActivity.DirectoryCallback) listener).onDirectoriesLoaded(directories);
                }
            } else if (type == 2) {
                // Audio branch: it reads no bucket columns, so the directory name comes from the
                // last segment of the parentDir result.
                ArrayList directories = new ArrayList();
                if (cursor.getPosition() != -1) {
                    cursor.moveToPosition(-1);
                }
                while (cursor.moveToNext()) {
                    AudioFile file3 = new AudioFile();
                    file3.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    file3.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    file3.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    file3.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                    file3.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    file3.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    Directory directory = new Directory<>();
                    String parentPath = ColorAndCheckHelpers.parentDir(file3.path);
                    // The name is the text after the last '/' in ColorAndCheckHelpers.parentDir's result, e.g. "/a/b" gives
                    // "b". With no '/', lastIndexOf returns -1 and the whole string is kept.
                    directory.name = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                    // parentDir is called a second time on the same file path to fill
                    // directory.path.
                    String dirPath = ColorAndCheckHelpers.parentDir(file3.path);
                    directory.path = dirPath;
                    if (!directories.contains(directory)) {
                        directory.addFile(file3);
                        directories.add(directory);
                    } else {
                        ((Directory) directories.get(directories.indexOf(directory))).addFile(file3);
                    }
                }
                if (listener != null) {
                    ((VideoPickActivity.DirectoryCallback) listener).onDirectoriesLoaded(directories);
                }
            } else if (type == 3) {
                // File branch: rows whose _data is null are skipped, and only rows whose file name
                // passes the pattern check become NormalFile entries.
                ArrayList directories = new ArrayList();
                if (cursor.getPosition() != -1) {
                    cursor.moveToPosition(-1);
                }
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    if (filePath != null) {
                        // Keeps the text after the last '/': "/x/y/doc.txt" gives "doc.txt", and a
                        // path with no '/' is kept whole.
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        if (Pattern.compile(null, 2).matcher(fileName).matches()) {
                            NormalFile file4 = new NormalFile();
                            file4.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                            file4.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                            file4.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            file4.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                            file4.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                            file4.extension = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                            Directory directory = new Directory<>();
                            String parentPath = ColorAndCheckHelpers.parentDir(file4.path);
                            // Names the directory from its last path segment, as the audio branch
                            // does, since no bucket name is read for these rows.
                            directory.name = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                            String dirPath = ColorAndCheckHelpers.parentDir(file4.path);
                            directory.path = dirPath;
                            if (!directories.contains(directory)) {
                                directory.addFile(file4);
                                directories.add(directory);
                            } else {
                                ((Directory) directories.get(directories.indexOf(directory))).addFile(file4);
                            }
                        }
                    }
                }
                // As in the other branches, the listener is called once per load with the full
                // list, after every row has been read.
                if (listener != null) {
                    ((VideoPickActivity.DirectoryCallback) listener).onDirectoriesLoaded(directories);
                }
            }
        }
    }

    /**
     * Nothing needs releasing here, because no cursor is kept after onLoadFinished() returns.
     */
    @Override
    public final void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * LoaderManager calls this to create the loader. The kind follows queryType at the time of the
     * call, so queryType must be set before the loader is started, and onLoadFinished must see the
     * same value to parse the rows correctly.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        WeakReference weakReference = this.contextRef;
        int type = this.queryType;
        if (type == 0) {
            this.loader = new ImageLoader((Context) weakReference.get());
        } else if (type == 1) {
            this.loader = new VideoLoader((Context) weakReference.get());
        } else if (type == 2) {
            this.loader = new AudioLoader((Context) weakReference.get());
        } else if (type == 3) {
            this.loader = new FileLoader((Context) weakReference.get());
        }
        // Returns null when queryType is outside 0 to 3, because no branch assigns the field then.
        return this.loader;
    }
}
