/*
 * Glide target that puts a decoded bitmap into a SingViewHolder's image view. It extends the raw
 * SimpleTarget, so the resource arrives as Object and is cast to Bitmap, which relies on the
 * request using asBitmap().
 */
package app.home2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class SingBitmapTarget extends SimpleTarget {
    public final SingFragment.SingViewHolder holder;

    public SingBitmapTarget(SingFragment.SingViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        holder.imageView.setImageBitmap((Bitmap) resource);
    }
}
