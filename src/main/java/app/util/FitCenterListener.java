/*
 * Glide request listener that sets the ImageView to fit-center scaling once an image is ready and
 * shows a fixed loading placeholder when loading fails. Unlike the height listeners, it leaves the
 * view's layout parameters unchanged. Both callbacks return false, so Glide continues its default
 * handling afterwards.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class FitCenterListener implements RequestListener {
    public final int placeholderResId;

    public final ImageView imageView;

    public FitCenterListener(@NonNull ImageView imageView) {
        this.imageView = imageView;
        placeholderResId = com.obvetro.retouch.R.drawable.camerasdk_pic_loading;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Swaps in the placeholder drawable for whatever the view showed before the failed load.
        imageView.setImageResource(placeholderResId);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        return false;
    }
}
