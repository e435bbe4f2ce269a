/*
 * Runs on the UI thread after a successful download. It either composes the activity's foreground
 * and background images into the shared preview dialog or, for a non-compose download, defers to
 * showResult.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.graphics.Bitmap;

import app.dialog.PictureRepairDialog;
import app.util.ImageUtils2;

public final class DownloadResultTask implements Runnable {
    public final DownloadCallback callback;
    public final String localPath;

    public DownloadResultTask(DownloadCallback callback, String localPath) {
        this.callback = callback;
        this.localPath = localPath;
    }

    @Override
    public final void run() {
        if (callback.compose) {
            // Both images use the same bounds as showResult, so the preview looks alike whichever
            // path builds it.
            Bitmap foreground = ImageUtils2.loadBitmapFitSize(callback.activity.thumbSize * 3 / 4, callback.activity.thumbSize, callback.activity.foregroundPath);
            Bitmap background = ImageUtils2.loadBitmapFitSize(callback.activity.thumbSize * 3 / 4, callback.activity.thumbSize, callback.activity.backgroundPath);
            // The dialog is shown only when both bitmaps decode and the downloaded path is
            // non-empty; otherwise nothing happens.
            if (background != null && foreground != null && !"".equals(localPath)) {
                if (callback.activity.compositor == null) {
                    callback.activity.compositor = new PictureRepairDialog(MattingActivity.contextOf(callback.activity));
                }
                callback.activity.compositor.showPicture(foreground, background);
            }
        } else {
            callback.activity.showResult(callback.bean);

        }
    }
}
