/*
 * Receives the outcome of a GIF download for one motion list item and acts only on success. The
 * item's image view tag must still be a GifLoadThread whose path equals the download's sign, so a
 * view that now shows another item does not get a stale GIF. When they match, decoding and display
 * are posted to the UI thread.
 */
package app.activity.listeners;

import app.core.FileDownloader;
import com.obvetro.retouch.activity.MotionActivity;

public class MotionPlayCallback implements FileDownloader.DownloadListener
{
    public final MotionActivity.GifLoadThread item;

    public MotionPlayCallback(MotionActivity.GifLoadThread item)
    {
        this.item = item;
    }

    @Override
    public void onStart(long file_len)
    {
    }

    @Override
    public void onProgress(long current_len, long file_len)
    {
    }

    @Override
    public void onSuccess(String path, String sign)
    {
        MotionActivity.GifLoadThread tag = (MotionActivity.GifLoadThread) MotionActivity.GifLoadThread.getImageView(item).getTag();
        if (tag != null && MotionActivity.GifLoadThread.getPath(tag).equals(sign))
        {
            item.activity.runOnUiThread(new GifLoadRunnable(this, path));
        }
    }

    @Override
    public void onFailure(String url, String sign)
    {
    }
}
