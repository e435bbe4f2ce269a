/*
 * Ties a MediaPlayer's life to the result screen's video surface. When the surface is created, a
 * new player is stored on the activity and prepared synchronously on the video path. If it reports
 * a non-zero size, it starts from the saved playbackPosition with a completion listener from the
 * activity. When the surface is destroyed, the position is saved, the player is released and the
 * activity's player reference is set to null, as it also is after a failed setup.
 */
package app.activity.listeners;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import app.util.JsonUtils;
import com.obvetro.retouch.activity.MotionResultActivity;

public class VideoSurfaceCallback implements SurfaceHolder.Callback
{
    public final MotionResultActivity activity;
    public final SurfaceHolder holder;


    public VideoSurfaceCallback(MotionResultActivity activity, SurfaceHolder holder)
    {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        try
        {
            MotionResultActivity.setMediaPlayer(this.activity, new MediaPlayer());

            MotionResultActivity.getMediaPlayer(this.activity).setDataSource(MotionResultActivity.getVideoPath(this.activity));
            MotionResultActivity.getMediaPlayer(this.activity).setAudioStreamType(AudioManager.STREAM_MUSIC);
            MotionResultActivity.getMediaPlayer(this.activity).setDisplay(this.holder);
            MotionResultActivity.getMediaPlayer(this.activity).prepare();

            int videoWidth = MotionResultActivity.getMediaPlayer(this.activity).getVideoWidth();
            int videoHeight = MotionResultActivity.getMediaPlayer(this.activity).getVideoHeight();


            // A zero width or height leaves the prepared player unstarted and without a completion
            // listener.
            if (videoWidth != 0 && videoHeight != 0)
            {
                MotionResultActivity.getMediaPlayer(this.activity).seekTo(this.activity.playbackPosition);
                MotionResultActivity.getMediaPlayer(this.activity).start();
                MotionResultActivity.getMediaPlayer(this.activity).setOnCompletionListener(this.activity.new LoopCompletionListener());
            }
        }
        catch (Exception e)
        {
            // On any setup failure the partly built player is released and cleared, so
            // surfaceDestroyed later finds nothing to release.
            e.printStackTrace();
            if (null != MotionResultActivity.getMediaPlayer(this.activity))
            {
                MotionResultActivity.getMediaPlayer(this.activity).release();
                MotionResultActivity.setMediaPlayer(this.activity, null);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        // Synchronizes on JsonUtils.lock, so this teardown cannot overlap other code that holds
        // the same lock.
        synchronized (JsonUtils.lock)
        {
            if (null != MotionResultActivity.getMediaPlayer(this.activity))
            {
                // The position is saved only while playing; a paused or finished player keeps the
                // earlier playbackPosition, which the next surfaceCreated seeks to.
                if (MotionResultActivity.getMediaPlayer(this.activity).isPlaying())
                {
                    this.activity.playbackPosition = MotionResultActivity.getMediaPlayer(this.activity).getCurrentPosition();
                    MotionResultActivity.getMediaPlayer(this.activity).stop();
                }
                MotionResultActivity.getMediaPlayer(this.activity).release();
                MotionResultActivity.setMediaPlayer(activity, null);
            }
        }

    }
}
