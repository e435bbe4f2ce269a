/*
 * Keeps the preview screen's progress bar and time label in step with the media player. It
 * reschedules itself on the activity's handler every 100 ms while playback continues, and stops
 * rescheduling once the player is null or not playing.
 */
package app.memory;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

public final class PreviewProgressUpdater implements Runnable {

    // 外部类对象，表示activity的指针
    public final TimeMemoryPreviewActivity activity;

    /**
     * Example: 45,000 ms into a 120,000 ms clip gives 45000 * 100 / 120000 = 37 after integer
     * division.
     */
    @Override // 运行入口
    public final void run() {
        // 取出外部类对象
        TimeMemoryPreviewActivity activity_obj = this.activity;
        // 如果获取播放器成功、且处于播放状态
        if (activity_obj.mediaPlayer != null && activity_obj.mediaPlayer.isPlaying()) {
            // 进度 = 当前播放位置 * 100 / 总时长
            int position = (activity_obj.mediaPlayer.getCurrentPosition() * 100) / activity_obj.mediaPlayer.getDuration();
            // 设置播放进度条控件的进度
            activity_obj.seekBar.setProgress(position);
            // 获取当前播放时长，并设置对应的控件文本
            int current_duration = activity_obj.mediaPlayer.getCurrentPosition() / 1000; // 转换为秒
            // 格式化为 分:秒 的文本
            int minutes = current_duration / 60;
            // Example: 125 seconds shows as 2:05, since %02d pads the seconds to two digits.
            int seconds = current_duration % 60;
            String time = String.format("%d:%02d", minutes, seconds);
            // 在控件上显示时间文本
            activity_obj.durationText.setText(time);
            // 隔一段时间（0.1秒）后继续执行
            activity_obj.handler.postDelayed(this, 100);
        }
    }

    public PreviewProgressUpdater(TimeMemoryPreviewActivity activity) {
        this.activity = activity;
    }
}
