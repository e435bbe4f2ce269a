package app.activity.listeners;

import com.obvetro.retouch.activity.RepairMotionActivity;
import com.obvetro.scanner.widget.gif.GifInfoHandle;

import java.io.File;
import java.io.IOException;

import app.widget.gif.AnimatedGifDrawable;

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
            AnimatedGifDrawable drawable = new AnimatedGifDrawable(handle, null, null, true);
            RepairMotionActivity.getShowGifView(listener.task.activity).setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
