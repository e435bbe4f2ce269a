/*
 * Resizes RepairHair2Activity's imageView so that it keeps originalBitmap's aspect ratio inside
 * the view's current bounds. It reads the view's present width and height, so its result depends
 * on the view having been laid out already. The longer side relative to the view is pinned to the
 * view's size, and the other side is scaled to match.
 */
package com.obvetro.retouch.activity.repair;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RepairHair2LayoutRunnable implements Runnable {

    public final RepairHair2Activity activity;

    public RepairHair2LayoutRunnable(RepairHair2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RepairHair2Activity thiz = this.activity;
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) thiz.imageView.getLayoutParams();

        int bitmapW = thiz.originalBitmap.getWidth();
        int bitmapH = thiz.originalBitmap.getHeight();

        // Fit the view to the bitmap's aspect ratio
        if ((double) bitmapW / bitmapH > (double) thiz.imageView.getWidth() / thiz.imageView.getHeight()) {
            params.width = thiz.imageView.getWidth();
            // The integer math multiplies before it divides, so the only precision lost is the
            // single truncation at the end.
            params.height = thiz.imageView.getWidth() * bitmapH / bitmapW;
        } else {
            params.height = thiz.imageView.getHeight();
            params.width = thiz.imageView.getHeight() * bitmapW / bitmapH;
        }
        thiz.imageView.setLayoutParams(params);
    }
}
