/*
 * Handles a tap on an entry of the matting recommendation list. Non-VIP users are sent to the
 * payment screen. Position 0 opens the album for a restore pick with request code 17. Any other
 * position loads recommendPics.get(position) as a bitmap with Glide, fits the sticker board and
 * the picture view to its aspect ratio, and pulls stickers back toward the board. The progress
 * dialog brackets the load, and the host activity's viewWidth and viewHeight are cached the first
 * time a picture arrives.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.Iterator;

import app.user.UserHelper;
import sticker.StickerItem;

public final class MattingItemClickListener2 implements View.OnClickListener {
    public final RepairMattingActivity.RecommendAdapter host;
    public final int position;

    public MattingItemClickListener2(RepairMattingActivity.RecommendAdapter recommendAdapter, int position) {
        this.host = recommendAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The VIP check runs first, so even the album entry at position 0 needs VIP.
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(this.host.activity, "PHOTO_MATTING");
            return;
        }
        int i = this.position;
        if (i == 0) {
            Intent intent = new Intent(this.host.activity, AlbumActivity.class);
            // The extras go to AlbumActivity, and its result returns to the activity under request
            // code 17.
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            this.host.activity.startActivityForResult(intent, 17);
            return;
        }
        // Dismissed at the end of onResourceReady, whether or not a bitmap arrived, or in onLoadFailed.
        this.host.activity.progressDialog.show();
        // The adapter position indexes recommendPics directly, so the list entry at 0 is never
        // loaded by this path. SimpleTarget's no-argument form asks Glide for the original image
        // size.
        Glide.with(this.host.activity).asBitmap().load(this.host.activity.recommendPics.get(i)).into(new SimpleTarget<Bitmap>() {

            @Override // com.bumptech.glide.request.target.Target
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (bitmap != null) {
                    GuideLog.debug("下载resource = " + bitmap.getWidth() + "," + bitmap.getHeight() + "," + bitmap.getByteCount());
                    MattingItemClickListener2.this.host.activity.currentBitmap = bitmap;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MattingItemClickListener2.this.host.activity.stickerView.getLayoutParams();
                    int width = MattingItemClickListener2.this.host.activity.currentBitmap.getWidth();
                    int height = MattingItemClickListener2.this.host.activity.currentBitmap.getHeight();
                    // A negative value means not yet cached. The board's size is cached the first
                    // time and reused afterwards, so later fits use that first size rather than
                    // the size the board was shrunk to for an earlier picture.
                    if (MattingItemClickListener2.this.host.activity.viewWidth < 0) {
                        MattingItemClickListener2.this.host.activity.viewWidth = MattingItemClickListener2.this.host.activity.stickerView.getWidth();
                    }
                    if (MattingItemClickListener2.this.host.activity.viewHeight < 0) {
                        MattingItemClickListener2.this.host.activity.viewHeight = MattingItemClickListener2.this.host.activity.stickerView.getHeight();
                    }
                    // Fits the picture inside the cached board size while keeping its aspect
                    // ratio. For a 1000x1000 board, a 2000x1000 bitmap (ratio 2 > 1) gives
                    // 1000x500, and a 1000x2000 bitmap gives 500x1000.
                    if (((double) width) / ((double) height) > ((double) MattingItemClickListener2.this.host.activity.viewWidth) / ((double) MattingItemClickListener2.this.host.activity.viewHeight)) {
                        layoutParams.width = MattingItemClickListener2.this.host.activity.viewWidth;
                        layoutParams.height = (height * MattingItemClickListener2.this.host.activity.viewWidth) / width;
                    } else {
                        layoutParams.height = MattingItemClickListener2.this.host.activity.viewHeight;
                        layoutParams.width = (width * MattingItemClickListener2.this.host.activity.viewHeight) / height;
                    }
                    MattingItemClickListener2.this.host.activity.stickerView.setLayoutParams(layoutParams);
                    // picView receives the same LayoutParams instance as stickerView, so both end
                    // up the same size.
                    MattingItemClickListener2.this.host.activity.picView.setLayoutParams(layoutParams);
                    MattingItemClickListener2.this.host.activity.picView.setImageBitmap(MattingItemClickListener2.this.host.activity.currentBitmap);
                    MattingItemClickListener2.this.host.activity.okView.setVisibility(View.VISIBLE);
                    // Keep every sticker at least partly inside the resized board
                    Iterator<Integer> it = MattingItemClickListener2.this.host.activity.stickerView.getBank().keySet().iterator();
                    while (it.hasNext()) {
                        StickerItem stickerItem = MattingItemClickListener2.this.host.activity.stickerView.getBank().get(it.next());
                        RectF bounds = stickerItem.contentRect;
                        // Each edge keeps an 80px margin. A right edge at 30 moves right by 50. On
                        // a 500-wide board the limit for the left edge is 420, so a left edge at
                        // 470 moves left by 50.
                        if (bounds.right < 80.0f) {
                            stickerItem.move(80.0f - bounds.right, 0.0f);
                        }
                        if (bounds.bottom < 80.0f) {
                            stickerItem.move(0.0f, 80.0f - bounds.bottom);
                        }
                        if (bounds.left > ((float) (layoutParams.width - 80))) {
                            stickerItem.move(((float) (layoutParams.width - 80)) - bounds.left, 0.0f);
                        }
                        if (bounds.top > ((float) (layoutParams.height - 80))) {
                            stickerItem.move(0.0f, ((float) (layoutParams.height - 80)) - bounds.top);
                        }
                    }
                }
                MattingItemClickListener2.this.host.activity.progressDialog.dismiss();
            }

            @Override // com.bumptech.glide.request.target.Target
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the dialog is closed and the board is left as it was.
                MattingItemClickListener2.this.host.activity.progressDialog.dismiss();
            }
        });
    }
}
