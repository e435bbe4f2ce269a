/*
 * Moves the crop frame onto a detected rectangle, handling messages on the given looper. A message
 * with what 10 dismisses the activity's progress dialog. If obj is a non-empty RectF in bitmap
 * pixels, it is scaled into image-view coordinates, the four CropEdge positions are written, and
 * the view is redrawn. Other messages are ignored.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.dialog.ProgressDialog2;
import app.util.ImageUtils2;
import app.crop.edge.CropEdge;

public final class CropArbitraryResultHandler extends Handler {
    // reference to host instance
    public final CropAddArbitrarilyActivity activity;

    public CropArbitraryResultHandler(CropAddArbitrarilyActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Only code 10 is handled, and the dialog is dismissed even when the rect turns out
        // unusable.
        if (msg.what == 10) {
            ProgressDialog2 dialog = this.activity.faceDialog;
            if (dialog != null) {
                dialog.dismissDialog();
            }
            RectF rectF = (RectF) msg.obj;
            // A null rect, or one with zero or negative width or height, leaves the crop frame as
            // it was.
            if (rectF != null && rectF.right > rectF.left && rectF.bottom > rectF.top) {
                Bitmap bitmap = ImageUtils2
                        .loadBitmapWithOrientation(this.activity.imagePath);
                int w = this.activity.imageView.getWidth();
                // scale the rect from bitmap to view coordinates
                float ratio = this.activity.imageView.getWidth() * 1.0f / bitmap.getWidth();
                float left = rectF.left * ratio;
                float top = rectF.top * ratio;
                float right = rectF.right * ratio;
                float bottom = rectF.bottom * ratio;
                // CropEdge constants are shared by everything that reads them, so the new
                // positions take effect once the view redraws after invalidate.
                CropEdge.LEFT.position = left;
                CropEdge.TOP.position = top;
                CropEdge.RIGHT.position = right;
                CropEdge.BOTTOM.position = bottom;
                this.activity.imageView.invalidate();
            }
        }
    }
}
