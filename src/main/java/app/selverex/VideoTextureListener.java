/*
 * Plays the dialog's video page through a TextureView using DescriptionPicAdapter's shared
 * MediaPlayer. When the texture becomes available, it replaces any existing player with one that
 * loops the file and starts once prepared, and records its position in the adapter. When the
 * texture is destroyed, it releases the player if this position still owns it. Unlike the home
 * card player, this one does not set the volume to zero.
 */
package app.selverex;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * 视频纹理监听器
 * 功能：控制TextureView播放视频
 */
public final class VideoTextureListener implements TextureView.SurfaceTextureListener {

    public final DescriptionPicAdapter adapter;
    public final int position;      // 视频位置索引
    public final String url;        // 视频路径

    /**
     * 构造函数
     */
    public VideoTextureListener(DescriptionPicAdapter adapter,
                        int position,
                        String url) {
        this.adapter = adapter;
        this.position = position;
        this.url = url;
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface,
                                               int width,
                                               int height) {
        // 如果当前位置已经在播放，直接返回
        if (adapter.playingPosition == position && adapter.mediaPlayer != null) {
            return;
        }

        // 停止当前播放
        adapter.stopPlayer();

        // 创建新的MediaPlayer
        adapter.mediaPlayer = new MediaPlayer();
        // Recorded before preparing so stopPlayer, onViewRecycled and the destroy callback can
        // tell that this page owns the player.
        adapter.playingPosition = position;

        try {
            adapter.mediaPlayer.setDataSource(url);
            // Wraps the SurfaceTexture in a Surface for the player to render into.
            Surface surfaceObj = new Surface(surface);
            adapter.mediaPlayer.setSurface(surfaceObj);
            // The player keeps its own reference to the surface, so the local one can go.
            surfaceObj.release();
            // Looping keeps the page playing for as long as it is shown.
            adapter.mediaPlayer.setLooping(true);

            // 异步准备，准备好后自动播放
            adapter.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            adapter.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface,
                                                int width,
                                                int height) {
        // 尺寸变化回调
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // 如果当前位置正在播放，停止播放
        if (adapter.playingPosition == position) {
            adapter.stopPlayer();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; nothing should
        // render into it afterward.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // 纹理更新回调
    }
}
