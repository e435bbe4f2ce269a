/*
 * Glide request listener that, on success, switches the ImageView to center-crop and resizes the
 * view's height so that it matches the loaded image's aspect ratio at the view's current content
 * width. On failure it shows a fixed loading placeholder drawable. Both callbacks return false, so
 * Glide still runs its normal target handling after the listener.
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

public final class CenterCropHeightListener implements RequestListener {
    public final int placeholderResId;

    public final ImageView imageView;

    public CenterCropHeightListener(@NonNull ImageView imageView) {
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
        // The cast assumes the request loads a Drawable; any other resource type throws
        // ClassCastException here.
        Drawable drawable = (Drawable) resource;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Uses the laid-out width minus horizontal padding: a 1000 px view with 20 px padding on
        // each side gives vw 960, and a 480x320 image gives scale 2.0 and vh 640. Before layout,
        // getWidth is 0, so the height becomes the padding alone.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float scale = (float) vw / (float) drawable.getIntrinsicWidth();
        int vh = Math.round(drawable.getIntrinsicHeight() * scale);

        // Vertical padding is added back because the layout height covers the whole view and not
        // only its content area.
        layoutParams.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();

        imageView.setLayoutParams(layoutParams);
        return false;
    }
}
