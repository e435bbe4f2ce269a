/*
 * Glide request listener that, on success, makes the ImageView stretch its image with FIT_XY and
 * sets the view's height from the image's aspect ratio at the current content width. Because the
 * height is computed to match that ratio, the stretch leaves the image undistorted apart from
 * rounding. On failure it shows a fixed loading placeholder. Both callbacks return false, so
 * Glide's own target handling still runs.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class FitXyHeightListener implements RequestListener {
    public final int placeholderResId;

    public final ImageView imageView;

    public FitXyHeightListener(@NonNull ImageView imageView) {
        this.imageView = imageView;
        placeholderResId = com.obvetro.retouch.R.drawable.camerasdk_pic_loading;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        imageView.setImageResource(placeholderResId);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        ImageView.ScaleType scaleType = imageView.getScaleType();

        // The scale type is set only when it differs, which avoids a redundant setter call on
        // repeated loads.
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Example: content width 720 and a 360x540 image give scale 2.0 and vh 1080, and the
        // padding is then added back. A view not yet laid out has width 0, so its height collapses
        // to the padding.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float scale = (float) vw / (float) drawable.getIntrinsicWidth();
        int vh = Math.round(drawable.getIntrinsicHeight() * scale);

        layoutParams.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();

        imageView.setLayoutParams(layoutParams);
        return false;
    }
}
