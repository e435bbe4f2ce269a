/*
 * Decodes a downloaded GIF file into a GifDrawable and sets it on the image view of the list item
 * held by the owning MotionPlayCallback. That callback posts it through runOnUiThread, so the view
 * is updated on the UI thread. An IOException while opening the file is printed and logged, and
 * the view is left unchanged.
 */
package app.activity.listeners;

import app.ui.util.AppUtils;
import app.widget.gif.GifDrawable;
import com.obvetro.retouch.activity.MotionActivity;
import com.obvetro.scanner.widget.gif.GifInfoHandle;

import java.io.File;
import java.io.IOException;

public class GifLoadRunnable implements Runnable
{
    public final String                path;
    public final MotionPlayCallback owner;

    public GifLoadRunnable(MotionPlayCallback owner, String path)
    {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run()
    {
        try
        {
            File file = new File(path);
            String path = file.getPath();
            GifInfoHandle gifInfoHandle = new GifInfoHandle(path);
            GifDrawable gifDrawable = new GifDrawable(gifInfoHandle, null, null, true);

            MotionActivity.GifLoadThread.getImageView(owner.item).setImageDrawable(gifDrawable);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            AppUtils.logError("" + e);
        }
    }
}
