/*
 * Finishes the album activity when run, so closing it can be handed to anything that accepts a
 * Runnable.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.AlbumActivity;

public class AlbumFinishRunnable implements Runnable
{
    public final AlbumActivity activity;

    public AlbumFinishRunnable(AlbumActivity albumActivity)
    {
        this.activity = albumActivity;
    }

    @Override
    public void run()
    {
        activity.finish();
    }
}
