/*
 * Decodes one image file on a pool thread, stores the result in the shared BitmapCache and hands
 * it to the caller's callback. With a zero width or height it subsamples against the display size.
 * Otherwise it builds a centre-cropped square: it first tries a PNG copy in a .piccache folder,
 * named by the MD5 of the path and size, and falls back to decoding the source. It saves a copy
 * only when the source was subsampled 4x or more. In both cases it applies the EXIF rotation
 * before caching under the key that loadBitmap looks up.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.appcompat.widget.HashHelpers;

import com.obvetro.retouch.client.RetouchApp;

import java.io.File;

public final class BitmapLoadTask implements Runnable {

	public final BitmapCache cache;
	public final String path;
	public final int reqWidth;
	public final int reqHeight;
	public final BitmapCache.BitmapLoadCallback callback;
	public final Object[] args;
	public BitmapLoadTask(BitmapCache bitmapCache, String path, int reqWidth, int reqHeight, BitmapCache.BitmapLoadCallback callback, Object[] args) {
		cache = bitmapCache;
		this.path = path;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.callback = callback;
		this.args = args;
	}
	
	@Override
	public void run() {
		// 有可能刚进入队列图就被回收了，至少要判断一下
		if (cache.loadingKeys.contains(path) && cache.cache != null) {
			Bitmap ret;
			if (reqWidth == 0 || reqHeight == 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int width = DeviceUtils.getDisplayWidth();
				int height = DeviceUtils.getDisplayHeight();

				// These are integer ratios of image size to screen size, rounded down. A 4000×3000
				// photo on a 1080×1920 screen gives 3 and 1, so inSampleSize becomes 3; the
				// decoder may round that down to a power of two.
				int widthRatio = (int) (1.0f * options.outWidth / width);
				int heightRatio = (int) (1.0f * options.outHeight / height);
				int bigger = widthRatio > heightRatio ? widthRatio : heightRatio;
				options.inSampleSize = bigger < 1 ? 1 : bigger;

				options.inJustDecodeBounds = false;
				try {
					ret = BitmapFactory.decodeFile(path, options);
				} catch (OutOfMemoryError e) {
					// 回收缓存，避免内存溢出
					cache.cache.evictAll();
					cache.cache.resize(1); // 防止内存回涨
					ret = BitmapFactory.decodeFile(path, options);
				}
			}
			else {
				String tag = path + "_" + reqWidth + "_" + reqHeight;
				// The hash of the path and requested size names the disk copy, so each size gets
				// its own file.
				String md5 = HashHelpers.md5Hex(tag);

				final String cacheDir;
				Context context = RetouchApp.instance;
				boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				File extCacheDir = context.getExternalCacheDir();
				File pathCache;
				if (sdCardExist && extCacheDir != null) {
					cacheDir = extCacheDir.getAbsolutePath() + "/.piccache";
					pathCache = new File(cacheDir);
					// A plain file sitting at the folder's path is deleted so that mkdirs can
					// create the directory.
					if (!pathCache.isDirectory()) {
						pathCache.delete();
					}
					if (!pathCache.exists()) {
						pathCache.mkdirs();
					}
				}
				else {
					cacheDir = context.getCacheDir().getAbsolutePath() + "/.piccache";
					pathCache = new File(cacheDir);
					pathCache.getAbsolutePath();
					if (!pathCache.isDirectory()) {
						pathCache.delete();
					}
					if (!pathCache.exists()) {
						pathCache.mkdirs();
					}
				}
				// The copy lives in the external cache when storage is mounted and that directory
				// exists; otherwise it uses the internal cache.
				String cachePath = new File(pathCache, md5 + ".tmp").getAbsolutePath();
				File src = new File(path);
				File dst = new File(cachePath);
				if (dst.exists() && src.lastModified() <= dst.lastModified()) {// 有新的修改需要重新来
					ret = BitmapFactory.decodeFile(cachePath);
					if (ret != null && cache.cache != null) {
						// Crops to the shorter side, so a 300×200 bitmap becomes 200×200.
						ret = BitmapCache.cropCenterSquare(ret.getWidth() > ret.getHeight() ? ret.getHeight() : ret.getWidth(), ret);
					}
				}
				else {
					ret = null;
				}

				if (ret == null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);

					// The ratios here use the requested size instead of the screen: 3000×2000
					// requested at 200×200 gives 15 and 10, so the sample size is 15.
					int widthRatio = (int) (1.0f * options.outWidth / reqWidth);
					int heightRatio = (int) (1.0f * options.outHeight / reqHeight);
					int bigger = widthRatio > heightRatio ? widthRatio : heightRatio;
					options.inSampleSize = bigger < 1 ? 1 : bigger;

					options.inJustDecodeBounds = false;
					try {
						ret = BitmapFactory.decodeFile(path, options);
					} catch (OutOfMemoryError e) {
						ret = null;
					}
					if (ret != null && cache.cache != null) {
						ret = BitmapCache.cropCenterSquare(ret.getWidth() > ret.getHeight() ? ret.getHeight() : ret.getWidth(), ret);
					}
					// PNG is lossless, so the quality value 50 has no effect.
					if (options.inSampleSize >= 4 && ret != null) {// 太大的话才值得缓存
						FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 50, ret, cachePath);
					}
				}
			}

			// 旋转角度
			int angle = ImageUtils2.readExifRotation(path);
			// Any multiple of 360, including 0, skips the rotation.
			if (angle % 360 != 0) {
				ret = ImageUtils2.rotateBitmap(ret, angle);
			}

			if (ret != null) {
				// Read once: release() on the main thread may clear the field at any moment.
				BitmapCache.BitmapLruCache lruCache = cache.cache;
				if (lruCache != null) {
					lruCache.put(path + "_" + reqWidth + "_" + reqHeight, ret);
				}
			}
			// Runs on the pool thread, and passes null when decoding failed.
			callback.onBitmapLoaded(ret, path);
		}
	}
}
