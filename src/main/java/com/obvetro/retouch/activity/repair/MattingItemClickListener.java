/*
 * Handles a tap on a texture in the matting screen. Non-VIP users are sent to the pay screen. For
 * VIP users, Glide loads the picture at this position as a Bitmap and stores it as the activity's
 * currentBitmap. The sticker and picture views are then resized to fit it inside the cached view
 * size with its aspect ratio kept, and the OK view is shown.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.user.UserHelper;

public final class MattingItemClickListener implements View.OnClickListener {

    public final RepairMattingActivity.TexturePicAdapter adapter;

    public final int position;

    @Override
    public void onClick(View view) {
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(adapter.activity, "PHOTO_MATTING");
            // Returns before any loading, so no progress dialog appears for non-VIP taps.
            return;
        }
        // The progress shown here is hidden in onResourceReady, whether or not the resource is
        // null, or in onLoadFailed.
        adapter.activity.progressDialog.showDialog();
        // position indexes picUrls, so it must be below picUrls.size() or get throws.
        Glide.with(adapter.activity).asBitmap().load(adapter.picUrls.get(position)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, final Transition<? super Bitmap> transition) {
                if (resource != null) {
                    GuideLog.log("下载resource = " + resource.getWidth() + "," + resource.getHeight() + "," + resource.getByteCount());
                    adapter.activity.currentBitmap = resource;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adapter.activity.stickerView.getLayoutParams();
                    int bitmapWidth = adapter.activity.currentBitmap.getWidth();
                    int bitmapHeight = adapter.activity.currentBitmap.getHeight();
                    int viewWidthLimit;
                    int viewHeightLimit;
                    // Negative cached sizes are replaced by the sticker view's current size; once
                    // set to a non-negative value they are kept for later taps.
                    if (adapter.activity.viewWidth < 0) {
                        adapter.activity.viewWidth = adapter.activity.stickerView.getWidth();
                    }
                    if (adapter.activity.viewHeight < 0) {
                        adapter.activity.viewHeight = adapter.activity.stickerView.getHeight();
                    }
                    viewWidthLimit = adapter.activity.viewWidth;
                    viewHeightLimit = adapter.activity.viewHeight;
                    double bitmapRatio = (double) bitmapWidth / (double) bitmapHeight;
                    double viewRatio = (double) viewWidthLimit / (double) viewHeightLimit;
                    // A bitmap wider than the box fills its width, otherwise it fills its height;
                    // for example, 2000x1000 in a 1000x1000 view gives ratio 2 > 1, so width 1000
                    // and height 1000*1000/2000 = 500.
                    if (bitmapRatio > viewRatio) {
                        layoutParams.width = viewWidthLimit;
                        // Integer division truncates, so the derived side can come out up to one
                        // pixel short.
                        layoutParams.height = (bitmapHeight * viewWidthLimit) / bitmapWidth;
                    } else {
                        layoutParams.height = viewHeightLimit;
                        layoutParams.width = (bitmapWidth * viewHeightLimit) / bitmapHeight;
                    }
                    adapter.activity.stickerView.setLayoutParams(layoutParams);

                    // The same LayoutParams object goes to both views, so the picture view gets
                    // exactly the sticker view's fitted size.
                    adapter.activity.picView.setLayoutParams(layoutParams);
                    adapter.activity.picView.setImageBitmap(adapter.activity.currentBitmap);
                    adapter.activity.okView.setVisibility(View.VISIBLE);
                }

                // Runs for a null resource too, so the dialog opened in onClick is always closed
                // on this path.
                adapter.activity.progressDialog.hideProgress();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Progress is hidden after the superclass handling, so a failed load does not
                // leave the dialog open.
                super.onLoadFailed(errorDrawable);
                adapter.activity.progressDialog.hideProgress();
            }
        });
    }

    public MattingItemClickListener(RepairMattingActivity.TexturePicAdapter adapter1, int position1) {
        this.adapter = adapter1;
        this.position = position1;
    }
}
