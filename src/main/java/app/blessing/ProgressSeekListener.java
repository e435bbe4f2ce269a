/*
 * Seeks the make activity's MediaPlayer while the user drags the seek bar. The bar's progress
 * value is passed straight to the seek call, so its range must match the player's position unit.
 */
package app.blessing;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BlessingVideoMakeActivity activity;

    public ProgressSeekListener(BlessingVideoMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { // 进度发生变化时的回调
        if (fromUser) { // 只有用户主动拖动进度条时才处理
            // From API 26 the seek goes through PlayerSeekHelper.seekToClosestFrame; older
            // versions fall back to MediaPlayer.seekTo(int).
            if (Build.VERSION.SDK_INT >= 26) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(activity.mediaPlayer, progress);
            } else {
                activity.mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { // 开始拖动进度条时的回调
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { // 停止拖动进度条时的回调
    }
}
