/*
 * Decodes one image file on a loader worker thread and passes the result to the caller's callback.
 * Without a target size it decodes a downsampled full image sized to the screen. With a target
 * size it builds a centre-cropped square thumbnail and may save it under a .piccache directory for
 * reuse. EXIF rotation is applied last, then the bitmap goes into the loader's memory cache under
 * the "path_width_height" key that BitmapLoader.load looks up.
 */
package app.core;

import app.util.FileUtils;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.util.StringUtil;
import app.ui.util.AppUtils;

import com.obvetro.retouch.client.RetouchApp;

import java.io.File;

public class BitmapLoadTask implements Runnable {
    public final String path;
    public final int reqWidth, reqHeight;
    public final BitmapLoader.LoadCallback callback;
    public final BitmapLoader loader;
    public final Object[] args;

    public BitmapLoadTask(BitmapLoader loader, String path, int reqWidth, int reqHeight, BitmapLoader.LoadCallback callback, Object[] args) {
        this.loader = loader;
        this.path = path;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.callback = callback;
        this.args = args;
    }

    @Override
    public void run() {
        // The task stops without decoding or calling back unless its path is listed in
        // loader.loadingPaths and the memory cache still exists; release() sets the cache to null.
        Bitmap bitmap = null;
        // skip
        if (!loader.loadingPaths.contains(path) || loader.memoryCache == null)
            return;

        // A zero width or height selects full-image mode, sampled against the screen size, with no
        // crop and no disk cache.
        if (reqWidth == 0 || reqHeight == 0) {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, newOpts);
            newOpts.inSampleSize = loader.calculateInSampleSize(newOpts, AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            newOpts.inJustDecodeBounds = false;
            try {
                // If the retry below also runs out of memory, the result is null.
                bitmap = BitmapFactory.decodeFile(path, newOpts);
            } catch (OutOfMemoryError e) {
                // 内存不足，清除缓存
                loader.memoryCache.evictAll();
                // With the limit cut to 1 KB, later puts are evicted almost at once, which keeps
                // heap free for the retry and for the rest of this loader's life.
                loader.memoryCache.resize(1);
                // 重新decode
                try {
                    bitmap = BitmapFactory.decodeFile(path, newOpts);
                } catch (OutOfMemoryError e2) {
                    bitmap = null;
                }
            }
        } else {

            // The disk file name is derived from "path_width_height", so each requested size gets
            // its own cached file.
            String cacheFilePath = path + "_" + reqWidth + "_" + reqHeight;
            cacheFilePath = AppUtils.md5(cacheFilePath);
            ContextWrapper ctx = RetouchApp.instance;
            File fileDir;
            // 优先使用 SDCARD
            boolean externalAvailable = Environment
                    .getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
            File extCache = ctx.getExternalCacheDir();
            String dirPath;
            // External cache storage is used only when it is mounted and getExternalCacheDir() is
            // non-null; otherwise .piccache lives in the internal cache dir.
            if (!externalAvailable || extCache == null) {
                dirPath = ctx.getCacheDir().getAbsolutePath()
                        + "/.piccache";
                fileDir = new File(dirPath);
                fileDir.getAbsolutePath();
                // A plain file with the .piccache name is deleted so mkdirs can create the
                // directory.
                if (!fileDir.isDirectory()) {
                    fileDir.delete();
                }
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
            } else {
                dirPath = extCache.getAbsolutePath()
                        + "/.piccache";
                fileDir = new File(dirPath);
                if (!fileDir.isDirectory()) {
                    fileDir.delete();
                }
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
            }

            cacheFilePath = StringUtil.appendSuffix(cacheFilePath, ".tmp");
            File newFile = new File(fileDir, cacheFilePath);
            cacheFilePath = newFile.getAbsolutePath();
            File oldFile = new File(path);
            File cache = new File(cacheFilePath);
            // The cached thumbnail is used only if the source was not modified after it was
            // written; a newer source forces a fresh decode.
            if (cache.exists()
                    && oldFile.lastModified() <= cache
                    .lastModified()) {
                bitmap = BitmapFactory.decodeFile(cacheFilePath);
            }
            if (bitmap == null) {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, newOpts);
                newOpts.inSampleSize = loader.calculateInSampleSize(newOpts, reqWidth, reqHeight);
                newOpts.inJustDecodeBounds = false;
                try {
                    bitmap = BitmapFactory.decodeFile(path, newOpts);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                if (bitmap != null && loader.memoryCache != null) {
                    // The edge is the shorter side, so a 300x200 decode keeps its central 200x200,
                    // and cropToSquare recycles the uncropped source.
                    bitmap = BitmapLoader.cropToSquare(bitmap,
                            (bitmap.getWidth() > bitmap.getHeight() ? bitmap
                                    .getHeight() : bitmap.getWidth()));
                }
                // Only heavily reduced images are saved. A 4000x3000 source requested at 200x200
                // gets sample size 20 and is written; a 600x600 one gets 3 and is not.
                if (newOpts.inSampleSize >= 4) {
                    if (bitmap != null)
                        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG,
                                50, bitmap, cacheFilePath);
                }
            } else {
                if (loader.memoryCache != null)
                    bitmap = BitmapLoader.cropToSquare(bitmap,
                            (bitmap.getWidth() > bitmap.getHeight() ? bitmap
                                    .getHeight() : bitmap.getWidth()));
            }
        }
        // Rotation follows the disk save, so the file keeps unrotated pixels and the EXIF angle is
        // reapplied on every load.
        int degree = ImageUtils.readExifRotation(path);
        if (degree % 360 != 0) {
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
        }
        if (bitmap != null && loader.memoryCache != null) {
            loader.memoryCache.put(path + "_" + reqWidth + "_" + reqHeight, bitmap);
        }
        callback.onLoaded(bitmap, path, args);
    }
}
