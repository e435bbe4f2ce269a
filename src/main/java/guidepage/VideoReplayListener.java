/*
 * Restarts the guide page's video each time it finishes playing, so the VideoView replays it in a
 * loop.
 */
package guidepage;

import android.media.MediaPlayer;

/**
 * 引导视频播完后从头再播
 */
public final class VideoReplayListener implements MediaPlayer.OnCompletionListener {
    public final VideoGuidePageView pageView;

    public VideoReplayListener(VideoGuidePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        pageView.videoView.start();
    }
}
