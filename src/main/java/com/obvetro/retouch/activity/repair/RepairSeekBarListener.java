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
        // Seeks only for previewType 2 and only for user drags; progress set in code does not
        // seek.
        if (activity.previewType == 2 && fromUser) {
            // API 26 and above use a separate seek call; older versions use seekTo(int).
            if (Build.VERSION.SDK_INT >= 26) {
                if (activity.mediaPlayer != null) {
                    com.huawei.hms.framework.common.g_2.e(activity.mediaPlayer, progress);
                }
            } else if (activity.mediaPlayer != null) {
                activity.mediaPlayer.seekTo(progress);
            }
            activity.seekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Assumes mediaPlayer is set whenever previewType is 2.
        if (activity.previewType == 2) {
            activity.mediaPlayer.pause();
        }
        if (activity.previewType == 0) {
            activity.pausePreview();
        }
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        GuideLog.e("onStopTrackingTouch" + seekBar.getProgress());
    }
}
