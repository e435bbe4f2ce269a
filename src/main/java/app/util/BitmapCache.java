/*
 * Keeps one cache of decoded bitmaps for the whole process, sized from the heap, and sends cache
 * misses to a small thread pool that runs BitmapLoadTask. Those tasks report back through
 * BitmapLoadCallback. Callers go through getInstance and then loadBitmap, which returns a cached
 * bitmap at once or returns null while the load runs in the background. release empties the cache,
 * shuts the pool down and clears the singleton, so the next getInstance builds a fresh one.
 */
package app.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapCache {
	
	public volatile static BitmapCache instance;
	public final ThreadPoolExecutor executor;
	public final ArrayList<String> loadingKeys;
	public BitmapLruCache cache;
	
	public BitmapCache() {
		// With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks instead of
		// growing past its two core threads.
		executor = new ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
		// Sizes are in kilobytes. For example, a 256 MB heap gives 262144 KB and a limit of 26214
		// KB, about a tenth of the heap.
		int cacheSize = (int) (maxMemory / 10);
		cache = new BitmapLruCache(cacheSize);
		loadingKeys = new ArrayList<String>();
	}
	
	public static final class BitmapLruCache extends LruCache<String, Bitmap> {

		public BitmapLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		public final int sizeOf(String key, Bitmap bitmap) {
			// Weighs each entry in KB so it uses the same unit as maxSize. For example, 4000 row
			// bytes × 3000 rows counts as 11718.
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}
		
	}
	
	/**
	 * The volatile field, together with the second null check inside the lock, lets only one
	 * thread construct the instance.
	 */
	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new BitmapCache();
				}
			}
		}
		return instance;
	}
	
	public void release() {
		cache.evictAll();
		cache = null;
		executor.shutdown();
		instance = null;
	}
	
	public static Bitmap cropCenterSquare(int squareWidth, Bitmap bitmap) {
		if (squareWidth <= 0) {
    		return null;
    	}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int left = (w - squareWidth) / 2;
		int top = (h - squareWidth) / 2;
		// The offsets centre the square: a 400×300 bitmap with side 300 gives left 50 and top 0.
		// When both offsets are zero, the input comes back unchanged. After a crop the source is
		// recycled, and an OutOfMemoryError keeps the original.
		if (left != 0 || top != 0) {
			try {
				Bitmap tempBitmap = Bitmap.createBitmap(bitmap, left, top, squareWidth, squareWidth);
    			try {
    				bitmap.recycle();
    			} catch (OutOfMemoryError e) {
    				bitmap = tempBitmap;
    			}
	    		bitmap = tempBitmap;
			} catch (OutOfMemoryError e) {
				// ignore
			}
    	}
		return bitmap;
	}
	
	public static interface BitmapLoadCallback {
		
		public void onBitmapLoaded(Bitmap bitmap, String path);
		
	}
	
	public Bitmap loadBitmap(final String path, 
    		final int reqWidth, final int reqHeight, 
    		BitmapLoadCallback callback, Object... args) {
		// 同一个path可能被不同大小的多个view加载，记住这几个源信息
		final BitmapLoadTask task = new BitmapLoadTask(this, path, reqWidth, reqHeight, callback, args);
		// This is the same path_width_height key that BitmapLoadTask stores under, for example
		// /a.jpg_200_200.
		String key = path + "_" + reqWidth + "_" + reqHeight;
		Bitmap ret = cache.get(key);// 尝试直接读取缓存
		if (ret == null) {
			// On a miss the caller gets null now and receives the bitmap later through the
			// callback.
			executor.execute(task);
		}
		return ret;
	}
	
}
