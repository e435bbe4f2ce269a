/*
 * Starts looping playback of the adapter's playUrl in one video cell once its TextureView surface
 * exists. onSurfaceTextureAvailable creates the adapter's shared MediaPlayer if needed and points
 * it at a Surface wrapped around the new SurfaceTexture. It then prepares the player
 * asynchronously and hands it to a VideoPreparedListener. onSurfaceTextureDestroyed releases that
 * Surface wrapper.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.inspiration.VideoPreparedListener;

import java.io.IOException;

// SurfaceTexture 可用时开始播放视频
public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TorvaRaAdapter.InspirationVideoHolder holder;
    public final TorvaRaAdapter adapter;
    /**
     * Wrapper around the current SurfaceTexture, owned here; it is released before each
     * replacement and on destroy.
     */
    private Surface videoSurface;

    public VideoSurfaceListener(TorvaRaAdapter adapter, TorvaRaAdapter.InspirationVideoHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (adapter.mediaPlayer == null) {
            adapter.mediaPlayer = new MediaPlayer();
        }

        try {
            // reset returns the shared player to its idle state, whatever it was doing for another
            // cell, and setDataSource requires that state.
            adapter.mediaPlayer.reset();
            adapter.mediaPlayer.setLooping(true);
            adapter.mediaPlayer.setDataSource(adapter.playUrl);
            if (videoSurface != null) {
                videoSurface.release();
            }
            videoSurface = new Surface(surface);
            adapter.mediaPlayer.setSurface(videoSurface);
            adapter.mediaPlayer.prepareAsync();
            adapter.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, holder));
        } catch (IOException e) {
            // If the source cannot be opened, only a toast is shown and playback never starts.
            ToastHelper.showToast("文件加载失败");
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
