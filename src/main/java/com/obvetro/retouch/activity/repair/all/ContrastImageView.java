package com.obvetro.retouch.activity.repair.all;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.ImageUtils;

/**
 * Shows the result of an edit; while the compare button is held the original is shown instead
 * (ContrastTouchListener swaps the two bitmaps).
 */
public class ContrastImageView extends ImageView {
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;

    public ContrastImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads both pictures of an edit and shows the result.
     */
    public void setImages(String originalPath, String resultPath) {
        release();
        originalBitmap = ImageUtils.decodeBitmap(originalPath);
        resultBitmap = ImageUtils.decodeBitmap(resultPath);
        setImageBitmap(resultBitmap);
    }

    /**
     * Drops both pictures and recycles them; nothing may draw them afterwards.
     */
    public void release() {
        setImageDrawable(null);
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        originalBitmap = null;
        resultBitmap = null;
    }
}
