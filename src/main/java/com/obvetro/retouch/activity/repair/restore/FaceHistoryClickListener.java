/*
 * Handles a tap on a face thumbnail by working directly on fields of FaceHistoryAdapter and
 * RepairRestoreHistoryActivity. When the tapped row is not already selected, it records the new
 * selection and points the activity at that face's restored image. It then shows the repair layout
 * and loads a watermark if the remote parameter is set. Finally it sizes the container, mark and
 * picture views before starting the reveal animation and re-binding the list.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.model.RestoreHistoryFaceBean;

import app.ai.state.RemoteParams;
import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class FaceHistoryClickListener implements View.OnClickListener {
    public final FaceHistoryAdapter adapter;
    public final int position;

    public FaceHistoryClickListener(FaceHistoryAdapter faceHistoryAdapter, int position) {
        this.adapter = faceHistoryAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int selectedPosition = this.adapter.selectedPosition;
        int clickedPosition = this.position;
        // Tapping the already selected face does nothing, so images are not decoded again and the
        // animation does not replay.
        if (selectedPosition != clickedPosition) {
            this.adapter.selectedPosition = clickedPosition;
            FaceHistoryAdapter.FaceHistoryCallback faceHistoryCallback = this.adapter.callback;
            RestoreHistoryFaceBean restoreHistoryFaceBean = this.adapter.faces.get(this.position);
            // The adapter's callback must be a RepairRestoreHistoryActivity; any other type throws
            // ClassCastException here.
            RepairRestoreHistoryActivity repairRestoreHistoryActivity = (RepairRestoreHistoryActivity) faceHistoryCallback;
            repairRestoreHistoryActivity.imagePath = restoreHistoryFaceBean.getNewPath();
            repairRestoreHistoryActivity.ivpcRepairLayout.setVisibility(View.VISIBLE);
            String qrCode = RemoteParams.loadParams().get("blessing_poster_qr_code");
            if (!TextUtils.isEmpty(qrCode)) {
                repairRestoreHistoryActivity.loadWatermark(qrCode);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) repairRestoreHistoryActivity.ivpcRepairLayout.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) repairRestoreHistoryActivity.markLayout.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) repairRestoreHistoryActivity.repairPicView.getLayoutParams();
            // Old and new images are decoded to fit the activity's imageWidth by imageHeight, and
            // the new image's decoded size drives every layout size below.
            Bitmap loadBitmapFitSize = ImageUtils2.loadBitmapFitSize(repairRestoreHistoryActivity.imageWidth, repairRestoreHistoryActivity.imageHeight, restoreHistoryFaceBean.getOldPath());
            Bitmap loadBitmapFitSize2 = ImageUtils2.loadBitmapFitSize(repairRestoreHistoryActivity.imageWidth, repairRestoreHistoryActivity.imageHeight, restoreHistoryFaceBean.getNewPath());
            int width = loadBitmapFitSize2.getWidth();
            int height = loadBitmapFitSize2.getHeight();
            repairRestoreHistoryActivity.repairPicView.setBitmaps(loadBitmapFitSize, loadBitmapFitSize2, width, height);
            // Portrait images are scaled down to fit 63% of the display height
            if (width < height) {
                // Example with a 600x1000 image, dpToPx(20) of 40 and a 1600 px display: the mark
                // is 66, the total is 1106 and the target is 1008. That gives a scale of about
                // 0.911, a 583 px wide container, a 546x911 picture and a 60 px mark.
                int markHeight = (int) (width * 0.11);
                int totalHeight = DeviceUtils.dpToPx(20.0f) + (height + markHeight);
                layoutParams.height = (int) (DeviceUtils.getDisplayHeight() * 0.63d);
                // Ratio of the 63% target to the unscaled stack of padding, picture and mark, so
                // it exceeds 1 when that stack is shorter than the target.
                float scale = (float) layoutParams.height / totalHeight;
                layoutParams.width = (int) ((DeviceUtils.dpToPx(20.0f) + width) * scale);
                layoutParams2.width = (int) ((DeviceUtils.dpToPx(20.0f) + width) * scale);
                layoutParams3.width = (int) (width * scale);
                layoutParams3.height = (int) (height * scale);
                layoutParams2.height = (int) (markHeight * scale);
                // Recomputed from the scaled parts, replacing the target height set above, so it
                // can differ from the target by rounding.
                layoutParams.height = (int) ((DeviceUtils.dpToPx(20.0f) + height + markHeight) * scale);
            } else {
                // Landscape or square images keep their decoded size, with the mark height taken
                // from the image height. A 1000x600 image with dpToPx(20) of 40 gets a 66 px mark
                // and a 1040x706 container.
                layoutParams.width = DeviceUtils.dpToPx(20.0f) + width;
                layoutParams2.width = DeviceUtils.dpToPx(20.0f) + width;
                layoutParams3.width = width;
                layoutParams3.height = height;
                layoutParams2.height = (int) (height * 0.11);
                layoutParams.height = DeviceUtils.dpToPx(20.0f) + height + layoutParams2.height;
            }
            repairRestoreHistoryActivity.ivpcRepairLayout.setLayoutParams(layoutParams);
            repairRestoreHistoryActivity.markLayout.setLayoutParams(layoutParams2);
            repairRestoreHistoryActivity.repairPicView.setLayoutParams(layoutParams3);
            repairRestoreHistoryActivity.repairPicView.playRevealAnimation();
            this.adapter.notifyDataSetChanged();
        }
    }
}
