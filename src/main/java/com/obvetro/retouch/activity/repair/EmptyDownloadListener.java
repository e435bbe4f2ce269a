/*
 * Download listener whose callbacks are all empty, for passing to DownloadManager where a listener
 * is required but no download event needs handling.
 */
package com.obvetro.retouch.activity.repair;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener {
    @Override
    public void downloadStart(long totalSize) {
    }

    @Override
    public void downloadSuc(String filePath, String url) {
    }

    @Override
    public void downloadFail(String url, String errorMsg) {
    }

    @Override
    public void downloadProgress(long current, long total) {
    }
}
