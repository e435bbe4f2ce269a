/*
 * Reacts to the make activity's MediaPlayer becoming prepared. It resets the play button's
 * selected state and hides the imgLoadBack view 200 ms later through activity.handler. Playback
 * itself is not started here.
 */
package app.blessing;

import android.media.MediaPlayer;
import android.view.View;

import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {

    public final BlessingVideoMakeActivity activity;

    public VideoPreparedListener2(BlessingVideoMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) { //播放准备完成
        activity.imgPlay.setSelected(false);

        // The cover view stays visible for 200 ms after preparation before it is hidden on the
        // activity's handler.
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.imgLoadBack.setVisibility(View.GONE);
            }
        }, 200);

    }

}
