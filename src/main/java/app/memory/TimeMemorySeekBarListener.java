/*
 * Moves the memory editor's audio player to match its progress bar when the user drags it,
 * treating the bar as 0 to 100 percent of the clip.
 */
package app.memory;

import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class TimeMemorySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    // 外部类对象，memory页面数据初始化时创建
    public final TimeMemoryActivity activity;

    @Override // 开始拖动进度条的回调
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only user drags seek, so progress set from code never moves the player, and a null player
     * ignores the drag. Example: progress 50 on an 8,000 ms recording seeks to 4,000 ms.
     */
    @Override // 拖动过程中的进度变化监听器
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 检查进度变化是否由用户操作触发
        if (fromUser) {
            // 取出外部类对象
            TimeMemoryActivity activity_obj = this.activity;
            // 如果播放器有效
            if (activity_obj.player != null) {
                // 进度 = (进度条当前进度 * 播放器总时长) / 100
                int position = progress * activity_obj.player.getDuration() / 100;
                // 设置播放器新的播放位置
                activity_obj.player.seekTo(position);
            }
        }
    }

    @Override // 停止拖动进度条的回调
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public TimeMemorySeekBarListener(TimeMemoryActivity activity) {
        this.activity = activity;
    }
}
