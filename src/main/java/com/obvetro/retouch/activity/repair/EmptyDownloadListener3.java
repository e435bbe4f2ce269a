/*
 * Implements DownloadManager.DownloadListener with four empty callbacks, for downloads where
 * start, progress, failure and success need no handling.
 */
package com.obvetro.retouch.activity.repair;

import app.util.DownloadManager;

public class EmptyDownloadListener3 implements DownloadManager.DownloadListener {
    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadProgress(long current, long total) {
    }

    @Override
    public void downloadFail(String msg, String reason) {
    }

    @Override
    public void downloadSuc(String savePath, String url) {
    }
}
