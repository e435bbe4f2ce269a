/*
 * Updates VideoViewActivity's elapsed-time label and seek bar whenever it receives message 1,
 * reading position, duration and buffering from the activity's video view. Other message codes are
 * ignored. Nothing here re-posts message 1, so updates happen only as often as that message is
 * sent.
 */
package com.obvetro.retouch.activity;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class ProgressHandler extends Handler {
    public final VideoViewActivity activity;

    public ProgressHandler(VideoViewActivity videoViewActivity) {
        super();
        this.activity = videoViewActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (activity.videoView.getCurrentPosition() > 0) {
                // The position in ms shown as mm:ss, e.g. 75000 gives "01:15" (H:mm:ss from an
                // hour of video on).
                SimpleDateFormat timeFormat = new SimpleDateFormat(activity.videoView.getDuration() >= 3600000 ? "H:mm:ss" : "mm:ss");
                // UTC keeps the millisecond position from being shifted by the device time zone,
                // so a Date built from it formats as elapsed time.
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                activity.playTime.setText(timeFormat.format(new Date((long) activity.videoView.getCurrentPosition())));
                // Progress is a whole percent: 30000 ms into a 120000 ms video gives 25.
                int progress = (activity.videoView.getCurrentPosition() * 100) / activity.videoView.getDuration();
                activity.seekBar.setProgress(progress);
                // Within the last 100 ms the display resets to 00:00 and 0, the same as for a
                // position of 0.
                if (activity.videoView.getCurrentPosition() > activity.videoView.getDuration() - 100) {
                    activity.playTime.setText("00:00");
                    activity.seekBar.setProgress(0);
                }
                activity.seekBar.setSecondaryProgress(activity.videoView.getBufferPercentage());
                return;
            }
            activity.playTime.setText("00:00");
            activity.seekBar.setProgress(0);
        }
    }
}
