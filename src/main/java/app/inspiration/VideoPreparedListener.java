/*
 * Once a list item's MediaPlayer is prepared, playback starts on the adapter's shared mediaPlayer,
 * reached through the VideoSurfaceListener. The item's surfaceView is then raised above its
 * siblings in the container.
 */
package app.inspiration;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.inspiration.VideoSurfaceListener;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaAdapter;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TorvaRaAdapter.InspirationVideoHolder itemHolder;

    public final VideoSurfaceListener videoHolder;

    public VideoPreparedListener(VideoSurfaceListener aiListHolder, TorvaRaAdapter.InspirationVideoHolder itemHolder) {
        videoHolder = aiListHolder;
        this.itemHolder = itemHolder;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The mp argument is not used; the adapter's mediaPlayer field is the player that starts.
        videoHolder.adapter.mediaPlayer.start();
        TorvaRaAdapter.InspirationVideoHolder itemHolder = this.itemHolder;
        // bringChildToFront reorders the container's children so the surface is drawn over the
        // other children.
        itemHolder.container.bringChildToFront(itemHolder.surfaceView);
    }
}
