/*
 * Ties a home card's SurfaceView to the adapter's shared MediaPlayer. When the surface is created,
 * it replaces any current player with a new one that loops the file muted and starts once
 * prepared. When the surface is destroyed, it stops playback only if this position still owns the
 * player.
 */
package app.selverex;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * 视频播放 Surface 回调类
 * 功能：控制 SurfaceView 创建/销毁时的视频播放逻辑
 */
public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    public final HomeHotAdapter adapter;
    public final int position;      // 视频位置索引
    public final String url;        // 视频路径

    /**
     * 构造函数
     * @param adapter 适配器引用
     * @param position 视频位置
     * @param url 视频文件路径
     */
    public VideoSurfaceCallback(HomeHotAdapter adapter, int position, String url) {
            this.adapter = adapter;
            this.position = position;
            this.url = url;
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Ignores another creation for the row already playing, so the video does not restart.
        if (adapter.playingPosition == position && adapter.mediaPlayer != null) {
            return;
        }
        // Releases any other row's player and restores that row's thumbnail before this row takes
        // over.
        adapter.stopVideo();
        adapter.mediaPlayer = new MediaPlayer();
        // Set right after creation so stopVideo and surfaceDestroyed can tell which row owns the
        // player.
        adapter.playingPosition = position;
        try {
            adapter.mediaPlayer.setDataSource(url);
            adapter.mediaPlayer.setDisplay(holder);
            adapter.mediaPlayer.setLooping(true);
            adapter.mediaPlayer.setVolume(0.0F, 0.0F);// 静音播放
            // Playback begins only after asynchronous preparation, which keeps the UI thread free
            // while the file is read.
            adapter.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            adapter.mediaPlayer.prepareAsync();// 异步准备
        } catch (IOException e) {
            e.printStackTrace();// 打印错误日志
        }
    }

    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Another row may have taken the player since; checking the position keeps this destroy
        // from stopping that row's video.
        if (adapter.playingPosition == position) {
            adapter.stopVideo();
        }
    }
}
