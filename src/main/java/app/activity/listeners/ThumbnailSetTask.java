/*
 * Sets a loaded thumbnail bitmap on the image view of a GIF history row, but only if the row is
 * still bound to the same Gif.
 */
package app.activity.listeners;

import android.graphics.Bitmap;

import com.obvetro.retouch.activity.GifHistoryActivity;

public class ThumbnailSetTask implements Runnable {

    public final GifHistoryActivity.ThumbnailThread viewHolder;
    public final Bitmap bitmap;

    public ThumbnailSetTask(GifHistoryActivity.ThumbnailThread viewHolder2, Bitmap bitmap2) {
        this.viewHolder = viewHolder2;
        this.bitmap = bitmap2;
    }

    @Override
    public void run() {
        // The view's tag holds the ThumbnailThread now bound to it; e.g. if the row was reused for
        // b.gif while a.gif's bitmap loaded, the paths differ and the bitmap is dropped, while a
        // null tag lets it through.
        GifHistoryActivity.ThumbnailThread holder = (GifHistoryActivity.ThumbnailThread) GifHistoryActivity.ThumbnailThread.getThumbView(this.viewHolder).getTag();
        // Skip if the view has meanwhile been bound to another gif
        if (holder == null || GifHistoryActivity.ThumbnailThread.getGif(this.viewHolder).getPath().equals(GifHistoryActivity.ThumbnailThread.getGif(holder).getPath())) {
            GifHistoryActivity.ThumbnailThread.getThumbView(this.viewHolder).setImageBitmap(this.bitmap);
        }
    }
}
