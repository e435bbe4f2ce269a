/*
 * Lets the user seek voice playback on the preview screen by dragging a bar that runs on a 0 to
 * 100 scale.
 */
package app.memory;

import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

/**
 * 预览界面语音播放器进度条变化监听器
 */
public final class PreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    // 外部类对象，表示activity的指针
    public final TimeMemoryPreviewActivity activity;

    public PreviewSeekBarListener(TimeMemoryPreviewActivity activity) {
        this.activity = activity;
    }

    @Override // 开始拖动进度条的回调
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * setProgress calls from PreviewProgressUpdater also fire this callback, and skipping them
     * avoids needless seeks. Example: progress 25 on a 120,000 ms clip seeks to 30,000 ms.
     */
    @Override // 拖动过程中的进度变化监听器
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 检查进度变化是否由用户操作触发
        if (fromUser) {
            // 取出外部类对象
            TimeMemoryPreviewActivity activity_obj = this.activity;
            // 如果播放器有效
            if (activity_obj.mediaPlayer != null) {
                // 进度 = (进度条当前进度 * 播放器总时长) / 100
                int position = progress * activity_obj.mediaPlayer.getDuration() / 100;
                // 设置播放器新的播放位置
                activity_obj.mediaPlayer.seekTo(position);
            }
        }
    }

    @Override // 停止拖动进度条的回调
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
