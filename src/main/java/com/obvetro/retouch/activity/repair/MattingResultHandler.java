/*
 * Handles matting results on the activity's handler. Message 258 carries error text: the dialog is
 * dismissed, the text is toasted and the activity finishes. Message 257 carries the cut-out
 * Bitmap: the eraser preview is shown, the edit board is resized to fit the bitmap's aspect ratio
 * inside its current size, the bitmap is set on the board, touch is enabled and the board's left
 * and top are stored in editLeft and editTop. Any other code is ignored.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.ToastHelper;
import app.util.ImageUtils2;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class MattingResultHandler extends Handler {
    public final RepairMattingFActivity activity;

    public MattingResultHandler(RepairMattingFActivity repairMattingFActivity) {
        this.activity = repairMattingFActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 257) {
            if (i == 258) {
                this.activity.progressDialog.dismiss();
                ToastHelper.showToast((String) message.obj);
                this.activity.finish();
            }
        } else {
            this.activity.iv_eraser.setVisibility(View.VISIBLE);
            this.activity.progressDialog.dismiss();
            Bitmap bitmap = (Bitmap) message.obj;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.activity.editboard.getLayoutParams();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int width2 = this.activity.editboard.getWidth();
            int height2 = this.activity.editboard.getHeight();
            GuideLog.info("原始bitmap宽高 = " + width + "," + height);
            GuideLog.info("原始boardWH = " + width2 + "," + height2);
            // Fits by aspect ratio. For a 900x1200 board and a 600x600 bitmap, 1.0 > 0.75, so the
            // board becomes 900 wide and 600*900/600 = 900 high.
            if (((double) width) / ((double) height) > ((double) width2) / ((double) height2)) {
                layoutParams.width = width2;
                layoutParams.height = (height * width2) / width;
            } else {
                layoutParams.height = height2;
                layoutParams.width = (width * height2) / height;
            }
            this.activity.editboard.setLayoutParams(layoutParams);
            this.activity.editboard.measure(0, 0);
            GuideLog.info("layoutParams.WH = " + layoutParams.width + "," + layoutParams.height);
            Bitmap scaleBitmapToSize = ImageUtils2.scaleBitmapToSize(bitmap, layoutParams.width, layoutParams.height);
            GuideLog.info("修改后 bWH = " + scaleBitmapToSize.getWidth() + "," + scaleBitmapToSize.getHeight());
            GuideLog.info("修改后 boardWH = " + this.activity.editboard.getWidth() + "," + this.activity.editboard.getHeight());
            this.activity.editboard.setBitmap(bitmap);
            // Touch on the board becomes possible only once a bitmap has been set.
            this.activity.touchEnabled = true;
            // setLayoutParams only requests a layout, so these are the board's positions from the
            // last completed layout pass.
            this.activity.editLeft = this.activity.editboard.getLeft();
            this.activity.editTop = this.activity.editboard.getTop();
            this.activity.editboard.getRight();
            this.activity.editboard.getBottom();
        }
    }
}
