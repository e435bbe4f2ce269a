/*
 * Runnable that re-aligns an emoji result title to its image, taking the activity and both views
 * from the GlideResultListener that posts it once Glide has delivered the drawable.
 */
package app.emoji.tasks;

import com.obvetro.retouch.activity.repair.emoji.EmojiResultActivity;

public final class DelayedResultUpdate implements Runnable {
    public final GlideResultListener holder;

    public DelayedResultUpdate(GlideResultListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        GlideResultListener glideResultListener = this.holder;
        EmojiResultActivity.alignTextToImage(glideResultListener.activity, glideResultListener.imageView, glideResultListener.titleView);
    }
}
