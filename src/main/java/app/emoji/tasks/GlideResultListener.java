/*
 * Glide request listener for the emoji result image. When the drawable is ready, it posts a
 * DelayedResultUpdate to the image view so the title is aligned to the image. On failure it adds
 * nothing.
 */
package app.emoji.tasks;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.activity.repair.emoji.EmojiResultActivity;

public final class GlideResultListener implements RequestListener<Drawable> {
    public final EmojiResultActivity activity;
    public final ImageView imageView;
    public final TextView titleView;

    public GlideResultListener(EmojiResultActivity activity, ImageView imageView, TextView titleView) {
        this.activity = activity;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide, so its error placeholder and target
        // callbacks still run.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the drawable on the target after this call; posting
        // defers the alignment to a later UI-loop turn, when the image is already in place.
        this.imageView.post(new DelayedResultUpdate(this));
        return false;
    }
}
