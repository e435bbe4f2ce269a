/*
 * Runs on the UI thread after a GIF download, decoding the file into a GifDrawable and showing it
 * in the repair-motion activity's GIF view. A read error is only logged and leaves the view
 * unchanged.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.RepairMotionActivity;

import java.io.File;
import java.io.IOException;

import lib.gif.drawable.core.base.GifDrawable;
import lib.gif.drawable.core.base.GifInfoHandle;

public class GifPreviewTask implements Runnable {

    public final String path;
    public final GifDownloadListener listener;

    public GifPreviewTask(GifDownloadListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            GifInfoHandle handle = new GifInfoHandle(new File(path).getPath());
            GifDrawable drawable = new GifDrawable(handle, null, null, true);
            // Each completed download replaces the drawable, so when several GIFs are downloaded,
            // the last one to finish is shown.
            RepairMotionActivity.getShowGifView(listener.task.activity).setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
