/*
 * Implements all four DownloadManager callbacks as empty methods, so a download started with it
 * runs without reporting start, progress, success or failure to anyone.
 */
package app.adapter;

import app.util.DownloadManager;

public final class NoOpDownloadListener implements DownloadManager.DownloadListener {
    @Override
    public final void downloadFail(String message, String url) {
    }

    @Override
    public final void downloadProgress(long progress, long total) {
    }

    @Override
    public final void downloadStart(long len) {
    }

    @Override
    public final void downloadSuc(String dstPath, String url) {
    }
}
