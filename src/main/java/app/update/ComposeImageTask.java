/*
 * Runnable that, when composeImage is true, fills the fragment's before-and-after comparison view
 * from the original and result image paths. Otherwise it only calls showResultComparison. Both
 * bitmaps are loaded through ImageUtils2 at the fragment's imageWidth by imageHeight, and the
 * view's constraint ratio then follows the result bitmap's size.
 */
package app.update;

import android.graphics.Bitmap;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ImageUtils2;

public final class ComposeImageTask implements Runnable {
    public final UpdatePictureFragment.ComposeOwner owner;
    public final boolean composeImage;

    public ComposeImageTask(UpdatePictureFragment.ComposeOwner owner, boolean composeImage) {
        this.owner = owner;
        this.composeImage = composeImage;
    }

    @Override
    public final void run() {
        UpdatePictureFragment fragment = owner.fragment;
        if (composeImage) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragment.comparisonView.getLayoutParams();
            String originalPath = fragment.originalPath;
            int width = fragment.imageWidth;
            int height = fragment.imageHeight;
            Bitmap original = ImageUtils2.loadBitmapFitSize(width, height, originalPath);
            Bitmap result = ImageUtils2.loadBitmapFitSize(width, height, fragment.resultPath);
            // If either file fails to load, the task returns before touching the view, so its
            // previous bitmaps and layout stay in place.
            if (result == null || original == null) {
                return;
            }
            fragment.comparisonView.setBitmaps(original, result, result.getWidth(), result.getHeight());
            // Match the view's aspect ratio to the result image
            if (result.getWidth() > 0 && result.getHeight() > 0) {
                // For a 1080 by 1440 result the ratio string is "1080:1440", which
                // ConstraintLayout reads as width:height.
                lp.dimensionRatio = result.getWidth() + ":" + result.getHeight();
                fragment.comparisonView.setLayoutParams(lp);
            }
            fragment.comparisonView.refresh();
        } else {
            int zeroValue = UpdatePictureFragment.ZERO_VALUE;
            fragment.showResultComparison();
        }
    }
}
