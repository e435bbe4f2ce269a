/*
 * For types 40 and 46, pauses the video on the page being left and restarts the one on the newly
 * selected page. It then records the new page in the host's currentPosition, which is the only
 * step taken for other types. Player access happens under UrlUtils.LOCK, the lock
 * VideoPreviewFragment also holds when it rebuilds or releases its player.
 */
package app.repair.result;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obvetro.retouch.activity.repair.result.MakeResultActivity;

import app.util.UrlUtils;

/**
* Pauses the previous page's video and resumes the selected one when the page changes.
*/
public final class ResultPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MakeResultActivity activity;

    public ResultPageChangeListener(MakeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        MakeResultActivity host = activity;
        // currentPosition still holds the page shown before this change. It is overwritten only at
        // the end, so this read must come first.
        int previous = host.currentPosition;
        int featureType = host.type;
        if (featureType == 46 || featureType == 40) {
            Fragment unselected = host.findPageFragment(previous);
            if (MakeResultActivity.isFragmentUsable(unselected) && unselected instanceof VideoPreviewFragment) {
                ((VideoPreviewFragment) unselected).pausePlayback();
            }
            Fragment selected = host.findPageFragment(position);
            if (MakeResultActivity.isFragmentUsable(selected) && selected instanceof VideoPreviewFragment) {
                VideoPreviewFragment target = (VideoPreviewFragment) selected;
                // After onDestroy, active is false and the player has been released, so such a
                // page is skipped.
                if (target.active) {
                    synchronized (UrlUtils.LOCK) {
                        MediaPlayer player = target.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            SurfaceHolder holder = target.surfaceHolder;
                            // Starts only a paused player with a valid surface. Before
                            // surfaceCreated runs, nothing happens here, because surfaceCreated
                            // starts playback itself.
                            if (holder != null
                                    && holder.getSurface() != null
                                    && target.surfaceHolder.getSurface().isValid()) {
                                target.mediaPlayer.start();
                                target.playButton.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
        // Set for every type so the next callback knows which page to pause.
        activity.currentPosition = position;
    }
}
