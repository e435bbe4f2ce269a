/*
 * Moves the crop view's frame onto a detected rectangle, handling messages on the given looper. A
 * message with what 10 dismisses the face dialog. If obj is a RectF with positive width and height
 * in bitmap pixels, it is scaled by the view-to-bitmap width ratio, written to the CropEdge
 * positions, and the crop view is redrawn.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.ui.cropper.CropImageView;

import app.util.ImageUtils2;
import app.crop.edge.CropEdge;

public final class CropResultHandler extends Handler {
    // reference to host instance
    public final CropActivity activity;

    public CropResultHandler(CropActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (msg.what == 10) {
            // The dialog is dismissed before the rect is checked, so it closes even when no usable
            // rect arrives.
            if (activity.faceDialog != null) {
                activity.faceDialog.dismissDialog();
            }
            RectF rectF = (RectF) msg.obj;
            // A null rect, or one with zero or negative width or height, keeps the current frame.
            if (rectF != null && rectF.right > rectF.left && rectF.bottom > rectF.top) {
                Bitmap bitmap = ImageUtils2
                        .loadBitmapWithOrientation(activity.imagePath);
                int w = activity.cropImageView.getWidth();
                // scale the rect from bitmap to view coordinates
                float ratio = activity.cropImageView.getWidth() * 1.0f / bitmap.getWidth();
                CropImageView cropImageView = activity.cropImageView;

                float left = rectF.left * ratio;
                float top = rectF.top * ratio;
                float right = rectF.right * ratio;
                float bottom = rectF.bottom * ratio;

                // CropEdge values are shared state, so they are written before invalidate triggers
                // the redraw that reads them.
                CropEdge.LEFT.position = left;
                CropEdge.TOP.position = top;
                CropEdge.RIGHT.position = right;
                CropEdge.BOTTOM.position = bottom;
                cropImageView.invalidate();
            }
        }
    }
}
