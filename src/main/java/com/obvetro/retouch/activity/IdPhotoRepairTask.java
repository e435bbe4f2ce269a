/*
 * Saves the GPU-filtered ID photo and refreshes the screen, retrying while the filtered bitmap is
 * not ready. Each run reads the bitmap with the filter applied. If there is a source path and a
 * bitmap, it writes a JPEG to the "repaired" folder, records it as a type 9 RepairedPIC and sends
 * broadcast 9. It then posts a preview refresh to the UI thread. The activity's tempIndex counts
 * runs and caps them at ten.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.util.FileUtils;

public final class IdPhotoRepairTask implements Runnable
{
	public final IDPhotoActivity activity;

	public final void run()
	{
		// Every run, successful or not, increments tempIndex, so at most ten runs ever do work for
		// this activity.
		if (activity.tempIndex >= 10)
		{
			return;
		}
		activity.processedBitmap = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();

		if (!TextUtils.isEmpty(activity.currentPath) && activity.processedBitmap != null) {
			// The file name comes from timeStampedName with a .jpg suffix. The image is saved as
			// JPEG at quality 90.
			String s = new File(FileUtils.getExternalAppDir("repaired"),
					android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
			FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 90, activity.processedBitmap, s);
			RepairedPIC repairedPIC = new RepairedPIC();
			repairedPIC.setCreateTime(System.currentTimeMillis());
			repairedPIC.setUpdateTime(System.currentTimeMillis());
			repairedPIC.setPath(s);
			repairedPIC.setBitmap_width(activity.processedBitmap.getWidth());
			repairedPIC.setBitmap_height(activity.processedBitmap.getHeight());
			repairedPIC.setOriginal_path(activity.currentPath);
			repairedPIC.setResourceType(0);
			repairedPIC.setType(9);
			RetouchDao.getInstance().insertRepairedPic(repairedPIC);
			AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 9);
		}

		// The refresh is posted even when nothing was saved, so the preview updates after every
		// run.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				IDPhotoActivity.refreshPreview(activity);
			}
		});

		// Retry until the filtered bitmap is available
		if (activity.processedBitmap == null)
		{
			// A fresh task is queued 100 ms later on the current thread's looper. With the ten-run
			// cap, waiting for a bitmap stops after about one second.
			new Handler().postDelayed(
					new IdPhotoRepairTask(activity),
					100);
		}
		activity.tempIndex++;
	}

	public IdPhotoRepairTask(
			final IDPhotoActivity activity)
	{
		this.activity = activity;
	}
}
