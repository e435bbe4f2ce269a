/*
 * Runs on the UI thread after a successful download and continues the image chain held by its
 * DownloadCallback. A downloaded original goes to showResultImage, which shows the result image or
 * first downloads it. A downloaded result is loaded together with the original and shown in the
 * before/after view, which is sized to the result bitmap and animated.
 */
package com.obvetro.retouch.activity.repair.update;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.PictureRepairDialog;

import app.util.ImageUtils2;

public final class ShowImageRunnable implements Runnable {
    public final DownloadCallback callback;

    public ShowImageRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.isResult) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) callback.activity.ivpcRepair.getLayoutParams();
            // Both images are loaded against a 3:4 bound of imageSize * 3 / 4 by imageSize; for
            // example, imageSize 800 gives a 600 by 800 bound.
            Bitmap loadBitmapFitSize = ImageUtils2.loadBitmapFitSize(callback.activity.imageSize * 3 / 4, callback.activity.imageSize,callback.activity.originalPath );
            Bitmap bitmap = ImageUtils2.loadBitmapFitSize(callback.activity.imageSize * 3 / 4, callback.activity.imageSize,callback.activity.resultPath);

            if (bitmap != null&&loadBitmapFitSize!=null) {
                callback.activity.ivpcRepair.setImages(loadBitmapFitSize, bitmap, bitmap.getWidth(), bitmap.getHeight());
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
                callback.activity.ivpcRepair.setLayoutParams(layoutParams);
                callback.activity.ivpcRepair.playRevealAnimation();
                // The compare dialog appears only once the user has chosen a photo. It is created
                // on first use and kept in the activity field, so later results reuse the same
                // dialog.
                if(!TextUtils.isEmpty(callback.activity.currentPath)){
                    if(callback.activity.compareView==null){
                        callback.activity.compareView = new PictureRepairDialog(UpdatePictureMakeActivity.getActivityContextC(callback.activity));
                    }

                    callback.activity.compareView.showPicture(loadBitmapFitSize,bitmap);
                }
            }
        } else {
            callback.activity.showResultImage(callback.item);
        }

    }
}
