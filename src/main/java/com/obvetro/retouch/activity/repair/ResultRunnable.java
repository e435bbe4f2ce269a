/*
 * Shows a downloaded result on the UI thread. In compare mode it fits the activity's original and
 * result images into the bitmapSize*3/4 by bitmapSize box, sizes repairView to the result, and
 * plays its intro animation. It also shows both images in the comparison dialog, creating that
 * dialog once on the activity. Otherwise it hands the bean to showResult.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.PictureRepairDialog;
import app.util.ImageUtils2;

/**
 * 下载完成后在主线程显示对比图
 */
public final class ResultRunnable implements Runnable {

    public final DownloadCallback owner;
    public final String localPath;


    public ResultRunnable(DownloadCallback callback, String filePath) {
        this.owner = callback;
        this.localPath = filePath;
    }


    @Override
    public void run() {
        // compareMode is true for downloads started by showResult, so those results are drawn here
        // without another call into showResult.
        if (owner.compareMode) {
            ViewGroup.MarginLayoutParams par = (ConstraintLayout.LayoutParams) owner.activity.repairView.getLayoutParams();
            Bitmap before = ImageUtils2.loadBitmapFitSize(owner.activity.bitmapSize * 3 / 4,
                    owner.activity.bitmapSize, owner.activity.originalImagePath);
            Bitmap result = ImageUtils2.loadBitmapFitSize(owner.activity.bitmapSize * 3 / 4,
                    owner.activity.bitmapSize, owner.activity.resultImagePath);
            // If either image fails to load, nothing on screen changes.
            if (result != null && before != null) {
                owner.activity.repairView.setBitmaps(before, result, result.getWidth(), result.getHeight());
                par.width = result.getWidth();
                par.height = result.getHeight();
                owner.activity.repairView.setLayoutParams(par);
                owner.activity.repairView.playIntroAnimation();
                // The dialog is shown unless the path reported by the download is the empty
                // string; a null path still shows it.
                if (!"".equals(localPath)) {
                    if (owner.activity.compareView == null) {
                        owner.activity.compareView = new PictureRepairDialog(RepairEliminateActivity.getContextForDownload(owner.activity));
                    }
                    owner.activity.compareView.showPicture(before, result);
                }
            }
        } else {
            owner.activity.showResult(owner.bean);
        }
    }
}
