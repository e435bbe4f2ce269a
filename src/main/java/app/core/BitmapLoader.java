/*
 * Owns the shared memory cache, the list of paths allowed to load and the worker pool that runs
 * BitmapLoadTask. load() answers from the cache at once or queues a task, which later fills the
 * cache and calls back. release() tears all of this down.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapLoader {
    public static volatile BitmapLoader sInstance;
    public androidx.collection.LruCache<String, Bitmap> memoryCache;
    public ArrayList<String> loadingPaths;
    public ThreadPoolExecutor executor;

    public BitmapLoader() {
        // Because the queue is unbounded, extra tasks wait in it, and the pool stays at its two
        // core threads rather than growing to five.
        this.executor = new ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // One tenth of the maximum heap, in kilobytes to match BitmapCache.sizeOf: a 256 MB heap
        // gives 26214 KB.
        int maxCacheMem = (int) (Runtime.getRuntime().maxMemory() / 1024 / 10);
        memoryCache = new BitmapCache(this, maxCacheMem);
        this.loadingPaths = new ArrayList<>();
    }

    public static BitmapLoader getInstance() {
        if (sInstance == null) {
            synchronized (BitmapLoader.class) {
                if (sInstance == null) {
                    sInstance = new BitmapLoader();
                }
            }
        }
        return sInstance;
    }

    public void release() {
        executor.shutdown();
        memoryCache.evictAll();
        memoryCache = null;
        sInstance = null;
    }

    /**
     * 裁剪图片中心区域为正方形
     *
     * @param edgeLength 正方形edge
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int edgeLength) {
        Bitmap bm = null;
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        // The edge is clamped to the shorter side; a 400x300 bitmap with edge 300 gives offsets
        // x=50, y=0.
        edgeLength = Math.min(edgeLength, Math.min(widthOrg, heightOrg));

        int xTopLeft = (widthOrg - edgeLength) / 2;
        int yTopLeft = (heightOrg - edgeLength) / 2;

        if (widthOrg == edgeLength && heightOrg == edgeLength)
            return bitmap;

        try {
            bm = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
        try {
            // After a successful crop the source bitmap is recycled, so callers must use only the
            // returned one.
            bitmap.recycle();
        } catch (OutOfMemoryError error) {
            return bm;
        }
        return bm;
    }

    public final int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        if (options == null)
            return 1;
        int resInSampleSize = 1;
        // Takes the larger of the truncated width and height ratios, floored at 1; for example,
        // 4000x3000 against 200x200 gives max(20, 15) = 20.
        resInSampleSize = (int) (options.outWidth / (float) reqWidth);
        int ihs = (int) (options.outHeight / (float) reqHeight);
        if (resInSampleSize < ihs) {
            resInSampleSize = ihs;
        }
        if (resInSampleSize < 1)
            resInSampleSize = 1;
        return resInSampleSize;
    }

    public Bitmap load(String path, int reqWidth, int reqHeight, LoadCallback callback, Object... args) {
        // A hit is returned directly and no callback fires. On a miss, null is returned and the
        // callback comes later from a worker. Repeated misses for one key each queue their own
        // task.
        Bitmap bitmap = memoryCache.get(path + "_" + reqWidth + "_" + reqHeight);
        if (bitmap == null) {
            BitmapLoadTask task = new BitmapLoadTask(this, path, reqWidth, reqHeight, callback, args);
            executor.execute(task);
        }
        return bitmap;
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bmp, String path, Object... args);
    }


}
