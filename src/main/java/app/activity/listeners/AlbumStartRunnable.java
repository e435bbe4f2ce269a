/*
 * Starts the album's media loading on a new MediaLoadThread each time it runs, so every call
 * begins a separate load.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.AlbumActivity;

public class AlbumStartRunnable implements Runnable
{
    public final AlbumActivity activity;

    public AlbumStartRunnable(AlbumActivity albumActivity)
    {
        this.activity = albumActivity;
    }

    @Override
    public void run()
    {
        activity.new MediaLoadThread().start();
    }
}
