/*
 * Switches a description page from image to video on the UI thread after a download. It hides the
 * image, shows the texture view and installs a VideoTextureListener, which starts playback once
 * the texture's surface exists.
 */
package app.selverex;

import android.view.TextureView;
import android.view.View;

/**
 * 纹理设置任务
 * 功能：设置TextureView播放视频
 */
public final class TextureSetupRunnable implements Runnable {

    public final TextureDownloadCallback owner;
    public final DescriptionPicAdapter.DescriptionPicViewHolder holder;
    public final String url;
    public final int position;

    /**
     * 构造函数
     */
    public TextureSetupRunnable(TextureDownloadCallback owner,
                        DescriptionPicAdapter.DescriptionPicViewHolder holder,
                        String url,
                        int position) {
        this.owner = owner;
        this.holder = holder;
        this.url = url;
        this.position = position;
    }

    @Override
    public final void run() {
        // The adapter comes from the callback, so the listener works with that adapter's shared
        // player and playingPosition.
        DescriptionPicAdapter adapter = owner.adapter;
        holder.imageView.setVisibility(View.GONE);
        TextureView textureView = holder.textureView;
        textureView.setVisibility(View.VISIBLE);
        // The listener takes over from here; no player is created until onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(new VideoTextureListener(adapter, position, url));
    }
}
