/*
 * Runnable that aligns an emoji result title to its image by passing its stored activity, image
 * view and title view to EmojiResultActivity.alignTextToImage; it holds the views directly rather
 * than through a Glide listener.
 */
package app.emoji.tasks;

import android.widget.ImageView;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.emoji.EmojiResultActivity;

public final class ResultUpdateRunnable implements Runnable {
    public final EmojiResultActivity activity;
    public final ImageView imageView;
    public final TextView titleView;

    public ResultUpdateRunnable(EmojiResultActivity activity, ImageView imageView, TextView titleView) {
        this.activity = activity;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        TextView titleView = this.titleView;
        EmojiResultActivity.alignTextToImage(this.activity, imageView, titleView);
    }
}
