/*
 * A DownloadManager listener tied to one CloudPhotoAdapter.PhotoHolder: when a download succeeds
 * it reloads that holder's image view through Glide on the UI thread. Failure, progress and start
 * events do nothing.
 */
package com.obvetro.retouch.activity.repair.memory;

import com.bumptech.glide.Glide;

import app.util.DownloadManager;

/**
 * PhotoHolder 下载回调
 */
public final class PhotoDownloadCallback implements DownloadManager.DownloadListener {
    public final CloudPhotoAdapter.PhotoHolder holder;
    
    public PhotoDownloadCallback(CloudPhotoAdapter.PhotoHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void downloadSuc(final String url, String localPath) {
        // 下载成功后加载图片显示
        holder.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Glide.with(holder.itemView.getContext())
                    .load(url)
                    .into(holder.photoView);
            }
        });
    }
    
    @Override
    public final void downloadFail(String url, String localPath) {
        // 下载失败不处理
    }
    
    @Override
    public final void downloadProgress(long totalSize, long receivedSize) {
        // 下载进度不处理
    }
    
    @Override
    public final void downloadStart(long threadcount) {
        // 下载开始不处理
    }
}
