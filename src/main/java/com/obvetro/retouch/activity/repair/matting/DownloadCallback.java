/*
 * Receives DownloadManager events for one result download and keeps that request's arguments. A
 * failure can then reissue the same download, and a success hands the saved file to the UI thread.
 */
package com.obvetro.retouch.activity.repair.matting;

import com.obvetro.retouch.model.EliminateBean;

import app.util.DownloadManager;

public final class DownloadCallback implements DownloadManager.DownloadListener {

    public final MattingActivity activity;
    public final String url;
    public final String savePath;
    public final boolean compose;
    public final EliminateBean bean;

    public DownloadCallback(MattingActivity activity, String url, String savePath, boolean compose, EliminateBean bean) {
        this.activity = activity;
        this.url = url;
        this.savePath = savePath;
        this.compose = compose;
        this.bean = bean;
    }

    @Override
    public final void downloadStart(long fileSize) {

    }

    @Override
    public final void downloadProgress(long currentBytes, long totalBytes) {

    }

    @Override
    public final void downloadFail(String msg, String currentPath) {
        // downloadImage increments retryCount before each attempt, so the first call makes it 1.
        // Retries stop once the fifth attempt has failed.
        if (activity.retryCount < 5) {
            activity.downloadImage(url, savePath, compose, bean);
        }
    }

    @Override
    public final void downloadSuc(String localPath, String msg) {
        activity.runOnUiThread(new DownloadResultTask(DownloadCallback.this, localPath));
    }
}
