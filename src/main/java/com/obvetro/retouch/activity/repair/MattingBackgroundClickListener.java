/*
 * Handles a tap on a gradient swatch in the matting screen: non-VIP users are sent to the pay
 * screen, others get the gradient rendered as a bitmap that becomes the new background, with the
 * sticker and picture views resized to the activity's aspect ratio.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.user.UserHelper;

import com.obvetro.retouch.activity.PayActivity;

public final class MattingBackgroundClickListener implements View.OnClickListener {
    public final RepairMattingActivity.GradientAdapter holder;
    public final int index;

    @Override
    public void onClick(View v) {
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(holder.activity, "PHOTO_MATTING");
            return;
        }
        RepairMattingActivity.GradientAdapter adapter = holder;
        Bitmap newBitmap =
                adapter.activity.createGradientBitmap(adapter.activity.gradients.get(index));
        adapter = holder;
        RepairMattingActivity activity = adapter.activity;
        // A negative size means not yet measured; the sticker view's size is cached on the first
        // tap and reused after, so later resizes of the views don't shrink the reference box.
        if (activity.viewWidth < 0) {
            adapter = holder;
            activity.viewWidth = adapter.activity.stickerView.getWidth();
            activity = adapter.activity;
        }
        if (activity.viewHeight < 0) {
            adapter = holder;
            activity.viewHeight = adapter.activity.stickerView.getHeight();
            activity = adapter.activity;
        }
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) activity.stickerView.getLayoutParams();
        float rate = 1.0F * activity.viewWidth / activity.viewHeight;
        double ratio = activity.ratio;
        // Fits ratio (width/height) inside the cached box: for a 1080x1920 box, rate 0.5625 is
        // below ratio 1.0, so the size becomes 1080x1080.
        if (rate < ratio) {
            lp.width = activity.viewWidth;
            lp.height = (int) ((double) lp.width / ratio);
        } else {
            lp.height = activity.viewHeight;
            lp.width = (int) ((ratio) * lp.height);
        }
        activity.stickerView.setLayoutParams(lp);
        activity.picView.setLayoutParams(lp);
        activity.currentBitmap = newBitmap;
        activity.picView.setImageBitmap(newBitmap);
        activity.okView.setVisibility(View.VISIBLE);
    }

    public MattingBackgroundClickListener(RepairMattingActivity.GradientAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }
}
