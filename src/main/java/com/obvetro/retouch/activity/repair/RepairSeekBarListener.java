package com.obvetro.retouch.activity.repair;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class RepairSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RepairAgeActivityNew activity;

    public RepairSeekBarListener(RepairAgeActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only once the results play (state 2) and only for user drags; progress set in code does not
        // seek.
        if (activity.state == 2 && fromUser) {
            // API 26 and above use a separate seek call; older versions use seekTo(int).
            if (Build.VERSION.SDK_INT >= 26) {
                if (activity.mediaPlayer != null) {
                    com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(activity.mediaPlayer, progress);
                }
            } else if (activity.mediaPlayer != null) {
                activity.mediaPlayer.seekTo(progress);
            }
            activity.playPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Assumes mediaPlayer is set while the screen shows a result or the picture.
        if (activity.state == 2) {
            activity.mediaPlayer.pause();
        }
        if (activity.state == 0) {
            activity.mediaPlayer.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        GuideLog.e("onStopTrackingTouch" + seekBar.getProgress());
    }
}
