/*
 * Implements DownloadManager.DownloadListener with four empty callbacks, so progress, start,
 * failure and success events are all ignored.
 */
package com.obvetro.retouch.activity.repair;

import app.util.DownloadManager;

/**
 * 下载监听器
 */
public final class EmptyDownloadListener2 implements DownloadManager.DownloadListener {
    @Override
    public final void downloadProgress(long total, long current) {

    }

    @Override
    public final void downloadStart(long total) {

    }

    @Override
    public final void downloadFail(String type, String url) {

    }

    @Override
    public final void downloadSuc(String type, String localPath) {

    }
}
