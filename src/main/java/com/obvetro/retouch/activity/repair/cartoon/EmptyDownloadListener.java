/*
 * Implements every DownloadManager callback with an empty body. A download run with this listener
 * reports its start, progress, success and failure to nothing.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener {
    @Override // app.util.DownloadManager.DownloadListener
    public final void downloadProgress(long downloadedLen, long totalLen) {
    }

    @Override // app.util.DownloadManager.DownloadListener
    public final void downloadFail(String errMsg, String filePath) {
    }

    @Override // app.util.DownloadManager.DownloadListener
    public final void downloadSuc(String url, String filePath) {
    }

    @Override // app.util.DownloadManager.DownloadListener
    public final void downloadStart(long len) {
    }
}
