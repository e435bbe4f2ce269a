/*
 * Handles a tap on a solid-color swatch in the matting screen. Non-VIP users go to the pay screen;
 * position 0 opens a color picker popup, and any other position takes its color from the
 * activity's colors list. Both paths fit the sticker and picture views to the activity's ratio,
 * fill a new ARGB_8888 bitmap of that size with the color, make it currentBitmap and show the
 * confirm view.
 */
package com.obvetro.retouch.activity.repair;

import top.defaults.colorpicker.ColorPickerPopup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.user.UserHelper;

import com.obvetro.retouch.activity.PayActivity;

public final class MattingColorClickListener implements View.OnClickListener {
    public final RepairMattingActivity.ColorAdapter holder;
    public final int index;

    @Override
    public void onClick(View v) {
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(this.holder.activity, "PHOTO_MATTING");
            return;
        }

        int position = this.index;
        RepairMattingActivity.ColorAdapter adapter = this.holder;
        // Position 0 is the custom-color entry, so colors is read only for other positions.
        if (position == 0) {
            ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(adapter.activity)
                    .initialColor(Color.RED)
                    .enableBrightness(false)
                    .enableAlpha(true)
                    .okTitle("确定")
                    .cancelTitle("取消")
                    .showIndicator(true)
                    .showValue(false);
            // The popup is anchored to the tapped view, and all sizing and drawing happen inside
            // onColorPicked, after a color is chosen.
            builder.build().show(v, new ColorPickerPopup.ColorPickerObserver() {
                @Override
                public void onColorPicked(int colorValue) {
                    // Sizes are cached from stickerView only while still negative, so the
                    // reference box stays the first measured size even after the views are resized
                    // below.
                    if (MattingColorClickListener.this.holder.activity.viewWidth < 0) {
                        MattingColorClickListener.this.holder.activity.viewWidth =
                                MattingColorClickListener.this.holder.activity.stickerView.getWidth();
                    }
                    if (MattingColorClickListener.this.holder.activity.viewHeight < 0) {
                        MattingColorClickListener.this.holder.activity.viewHeight =
                                MattingColorClickListener.this.holder.activity.stickerView.getHeight();
                    }
                    ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) MattingColorClickListener.this.holder.activity.stickerView.getLayoutParams();
                    RepairMattingActivity.ColorAdapter adapter = MattingColorClickListener.this.holder;
                    float rate = 1.0F * adapter.activity.viewWidth / adapter.activity.viewHeight;
                    adapter = MattingColorClickListener.this.holder;
                    double ratio = adapter.activity.ratio;
                    // Example: a 1080x720 box has rate 1.5; with ratio 1.0 the else branch keeps
                    // height 720 and sets width to 720.
                    if (rate < ratio) {
                        lp.width = adapter.activity.viewWidth;
                        lp.height = (int) ((double) lp.width / ratio);
                    } else {
                        lp.height = adapter.activity.viewHeight;
                        lp.width = (int) ((ratio) * lp.height);
                    }
                    MattingColorClickListener.this.holder.activity.stickerView.setLayoutParams(lp);
                    adapter.activity.picView.setLayoutParams(lp);
                    // createBitmap rejects a zero width or height, so the fitted size must be at
                    // least one pixel on each side; eraseColor fills every pixel, alpha included,
                    // since the picker allows alpha.
                    Bitmap newBitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
                    newBitmap.eraseColor(colorValue);
                    MattingColorClickListener.this.holder.activity.currentBitmap = newBitmap;
                    MattingColorClickListener.this.holder.activity.picView.setImageBitmap(newBitmap);
                    MattingColorClickListener.this.holder.activity.okView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Preset colors come from the list at this position; the rest mirrors the picker path
            // without a popup.
            int color = adapter.activity.colors.get(this.index);
            adapter = this.holder;
            RepairMattingActivity activity = adapter.activity;
            if (activity.viewWidth < 0) {
                adapter = this.holder;
                activity.viewWidth = adapter.activity.stickerView.getWidth();
                activity = adapter.activity;
            }
            if (activity.viewHeight < 0) {
                adapter = this.holder;
                activity.viewHeight = adapter.activity.stickerView.getHeight();
                activity = adapter.activity;
            }
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) activity.stickerView.getLayoutParams();
            float rate = 1.0F * activity.viewWidth / activity.viewHeight;
            double ratio = activity.ratio;
            // Same fit: the box's width is kept when the box is relatively narrower than ratio,
            // otherwise its height; casts truncate, e.g. 1080 / 1.7777 gives 607.
            if (rate < ratio) {
                lp.width = activity.viewWidth;
                lp.height = (int) ((double) lp.width / ratio);
            } else {
                lp.height = activity.viewHeight;
                lp.width = (int) ((ratio) * lp.height);
            }
            activity.stickerView.setLayoutParams(lp);
            activity.picView.setLayoutParams(lp);
            Bitmap newBitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
            newBitmap.eraseColor(color);
            activity.currentBitmap = newBitmap;
            activity.picView.setImageBitmap(newBitmap);
            activity.okView.setVisibility(View.VISIBLE);
        }
    }

    public MattingColorClickListener(RepairMattingActivity.ColorAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }
}
