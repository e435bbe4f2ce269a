/*
 * File and folder helpers built around the app's external files folder and the public Pictures and
 * Movies folders. The three folder getters return null when external storage is not mounted. They
 * delete a plain file standing at the folder's path and create any missing folders, and many
 * one-line aliases forward to them. The other methods copy, delete, measure and format files,
 * store objects with Java serialization, compress bitmaps, read a media duration and keep small
 * UTF-8 text files. Most failures are caught and printed, and the caller sees a return value such
 * as null, false, 0, "" or an error message.
 */
package app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import app.ui.util.AppUtils;
import com.obvetro.retouch.client.RetouchApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Resolves subDir under getExternalFilesDir(null): "temp_pic" gives <root>/temp_pic. It
     * returns null when storage is not mounted or the platform reports no folder.
     */
    public static File getExternalDir(String subDir) {
        RetouchApp app = RetouchApp.instance;

        String status = Environment.getExternalStorageState();
        File root = app.getExternalFilesDir(null);
        if (status.equals(Environment.MEDIA_MOUNTED) && null != root) {
            File dir = new File(root.getAbsolutePath() + File.separator + subDir);
            // A plain file at the folder's path is deleted first, because mkdirs cannot create a
            // folder where a file already stands.
            if (!dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    /**
     * Same mounted check and same repair of a file in the folder's place as getExternalDir,
     * applied to the shared public Pictures folder.
     */
    public static File getPicturesDir() {
        RetouchApp app = RetouchApp.instance;

        String status = Environment.getExternalStorageState();
        File sdcardDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (status.equals(Environment.MEDIA_MOUNTED) && null != sdcardDir) {
            File dir = new File(sdcardDir.getAbsolutePath());
            if (!dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    /**
     * Works depth-first, and children are always removed together with their own sub-folders,
     * since the recursive call passes false. ignoreFolder only spares the top folder, so
     * deleteRecursively(dir, true) empties dir but keeps it. A null or missing file does nothing.
     */
    public static void deleteRecursively(File file, boolean ignoreFolder) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles gives null when the folder cannot be listed, and that case is handled like
            // an empty folder.
            if (childFiles == null || childFiles.length == 0) {
                if (!ignoreFolder) {
                    file.delete();
                }
            } else {
                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursively(childFiles[i], false);
                }
                if (!ignoreFolder) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Reads one serialized object, which the caller must cast. It returns null for a missing or
     * zero-length file and for any failure, so null cannot be told apart from a stored null.
     */
    public static Object readObject(File file) {
        if (file == null || !file.exists() || file.length() <= 0) {
            return null;
        }
        Object result = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            result = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logError("" + e);
        } finally {
            try {
                if (ois != null)
                    ois.close();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Overwrites the file with the serialized object and returns true only when writeObject
     * finished. A non-Serializable object or an I/O error returns false and can leave a truncated
     * or partial file, which readObject then reports as null.
     */
    public static boolean writeObject(Object object, File file) {
        if (file == null) {
            return false;
        }

        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logError("" + e);
        } finally {
            try {
                if (oos != null) {
                    // Flushing the ObjectOutputStream pushes its internal block buffer into the
                    // file stream before the close.
                    oos.flush();
                    oos.close();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns "" on success, and on failure a message that starts "FileUtils(saveBitmap): ". A
     * null bitmap gives a message rather than an exception. Bitmap.compress ignores quality for
     * PNG.
     */
    public static String saveBitmap(Bitmap.CompressFormat format, int quality,
                                    Bitmap bitmap, String path) {
        // If there is no bitmap, return an error
        if (bitmap == null) {
            return FileUtils.class.getSimpleName() + "(saveBitmap): bitmap is empty";
        }

        File file = new File(path);
        // If file already exists, delete
        if (file.exists()) {
            file.delete();
        }
        // Initialize FileOutputStream
        FileOutputStream fos = null;
        String result = "";
        // Try to write the bitmap to file
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The exception's simple name and message are joined with no separator, for example
            // "FileUtils(saveBitmap): FileNotFoundException" followed directly by the platform's
            // message.
            result = FileUtils.class.getSimpleName() + "(saveBitmap): "
                    + e.getClass().getSimpleName() + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result = FileUtils.class.getSimpleName() + "(saveBitmap): "
                    + e.getClass().getSimpleName() + e.getMessage();
        } catch (RuntimeException | Error e) {
            // Close the stream and let the original failure propagate
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw e;
        }
        // Close the FileOutputStream
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed close turns an otherwise successful write into an error message.
                return FileUtils.class.getSimpleName() + "(saveBitmap): "
                        + e.getClass().getSimpleName() + e.getMessage();
            }
        }
        return result;
    }

    /**
     * Streams oldFile into newFile in fixed-size chunks; newFile is created or truncated. It
     * returns true only after the whole copy and false when the source is missing or any exception
     * occurs.
     */
    public static boolean copyFile(String oldFile, String newFile) {
        int bytesum = 0;
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0;
            File oldfile = new File(oldFile);
            // A missing source returns false before newFile is opened, so no empty target is
            // created.
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldFile); // 读入原文件
                fs = new FileOutputStream(newFile);
                byte[] buffer = new byte[1444];
                // read returns -1 at the end of the file, and only the byteread bytes of each
                // chunk are written. For example, a 3000-byte file is copied as 1444, 1444 and
                // then 112 bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes both streams on every path, including the early return
            // true.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    // Other names the callers use for getExternalDir: the app's folder subDir on external storage.

    public static File getExternalAppDir(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getInternalDir(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getDir(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getStorageDir(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getDirectory(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getCacheDir(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getDirPath(String subDir) {
        return getExternalDir(subDir);
    }

    public static File getMediaDir(String subDir) {
        return getExternalDir(subDir);
    }

    // Other names for getPicturesDir: the public gallery folder for saved pictures.

    public static File getSaveDir() {
        return getPicturesDir();
    }

    public static File getPictureDir() {
        return getPicturesDir();
    }

    /**
     * The public Movies folder, where saved videos go so the gallery shows them.
     */
    public static File getMoviesDir() {
        String status = Environment.getExternalStorageState();
        File sdcardDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        // Returns null when storage is not mounted; otherwise the Movies folder gets the same
        // file-removal and mkdirs handling as the Pictures folder.
        if (status.equals(Environment.MEDIA_MOUNTED) && null != sdcardDir) {
            File dir = new File(sdcardDir.getAbsolutePath());
            if (!dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    public static File getRootDir() {
        return getMoviesDir();
    }

    public static File getVideoSaveDir() {
        return getMoviesDir();
    }

    /**
     * A file in the app folder dir: name plus "." + ext when ext is not empty. With recreate, an
     * existing file is deleted first.
     */
    public static File getCacheFile(String dir, String name, String ext, boolean recreate) {
        // Name "a" with ext "jpg" gives "a.jpg", while a null or empty ext leaves "a".
        String fileName = (ext == null || ext.isEmpty()) ? name : name + "." + ext;
        File parent = getExternalDir(dir);
        // When external storage is unavailable, the folder falls back to the internal files
        // folder, so parent is never null from here on.
        if (parent == null) {
            parent = new File(RetouchApp.instance.getFilesDir(), dir);
            parent.mkdirs();
        }
        File file = new File(parent, fileName);
        // recreate only deletes an existing file and does not create a new one; the caller writes
        // it.
        if (recreate && file.exists()) {
            file.delete();
        }
        return file;
    }

    public static void deleteDir(File file, boolean ignoreFolder) {
        deleteRecursively(file, ignoreFolder);
    }

    /**
     * Adds up file lengths recursively. A folder itself adds nothing, and a folder that cannot be
     * listed counts as 0.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        // The thresholds go 1024 by 1024, so 500 gives "500B" and 1048576 gives "1.00MB".
        // DecimalFormat uses the default locale, so some locales show "1,50KB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }

    public static boolean fileExists(String path) {
        // A null or empty path returns false without touching the disk.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /**
     * Creates the file's missing parent folders and the empty file itself.
     */
    public static boolean ensureExists(File file) {
        // The file must not be null. An existing file or folder counts as success.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile returns false when the file appeared meanwhile, so the exists() check
            // still reports success in that case.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when a plain file stands at the path; unlike getExternalDir, that file is not
     * deleted.
     */
    public static boolean ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory();
    }

    /**
     * The result of ensureExists is discarded, so a caller cannot tell whether the file was
     * created.
     */
    public static void createFileIfAbsent(String path) {
        ensureExists(new File(path));
    }

    /**
     * Copies the picture into the public gallery folder under fileName and tells the media
     * scanner about it.
     */
    public static void saveImageToGallery(String path, String fileName) {
        // A missing gallery folder, a missing source or a failed copy all return silently, and no
        // broadcast is sent.
        File dir = getPicturesDir();
        if (dir == null || !fileExists(path)) {
            return;
        }
        File target = new File(dir, fileName);
        if (!copyFile(path, target.getAbsolutePath())) {
            return;
        }
        // The scan broadcast makes the media scanner index the new file, so galleries list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(target));
        RetouchApp.instance.sendBroadcast(intent);
    }

    /**
     * Duration in milliseconds of an audio or video file, 0 if it cannot be read.
     */
    public static long getVideoDuration(String path) {
        // The duration metadata arrives as text in milliseconds. A missing key gives 0, and
        // unparsable text or an unreadable source is caught and also gives 0.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // The retriever is released on every path, including the early returns inside try.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Small text files (account, parameters) kept in the app's external files folder, or in the
     * internal one when there is no external storage.
     */
    private static File textFile(String name) {
        // Unlike getExternalDir there is no mounted check and no subfolder; only a null external
        // folder switches to the internal one.
        RetouchApp app = RetouchApp.instance;
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        return new File(root, name);
    }

    /**
     * Overwrites the whole file; null text produces an empty file. Errors are only printed, so the
     * caller cannot detect a failed write.
     */
    public static void writeText(String text, String name) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(textFile(name));
            fos.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveText(String text, String name) {
        writeText(text, name);
    }

    /**
     * A missing file and a read error both give "", the same as an empty file.
     */
    public static String readText(String name) {
        File file = textFile(name);
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from the file's length when it is opened. The loop repeats
            // because a single read may return fewer bytes than asked.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = fis.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the first read bytes are decoded. If the file shrank to 40 of an expected 100
            // bytes, the result is those 40 bytes rather than padding zeros.
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
